package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 *
 */
public class SkuDetails {
    /**
     * The raw JSON of the SKU details.
     */
    String json;

    /**
     * The product id that created from Google developer console<br>
     */
    String productId;

    /**
     * Type of the product.
     */
    String type;

    /**
     * Price of the product.
     */
    String price;
    String title;

    /**
     * The description of title.
     */
    String description;

    /**
     * Throws JSONException when the text is not a JSON object. Missing fields become empty strings
     * via optString, never null. json keeps the raw text for toString.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
