package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the billing service's purchase JSON and its signature.
 */
public class Purchase {
    /**
     * Item type ("inapp").
     */
    private final String itemType;

    /**
     * Product id of the purchased item.
     */
    private final String sku;

    /**
     * Token that identifies the purchase (needed to consume it).
     */
    private final String token;

    /**
     * The raw purchase JSON.
     */
    private final String originalJson;

    /**
     * The signature of the JSON.
     */
    private final String signature;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
