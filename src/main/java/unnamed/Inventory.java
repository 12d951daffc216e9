package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public class Inventory {
    /**
     * The skuDetail goes here<br>
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * The purchase goes here<br>
     */
    Map<String, Purchase> purchaseMap = new HashMap<>();

    /** Do not instantiate */
    Inventory() {

    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getSkuDetails(String sku) {
        // Returns null when no details were added for sku.
        return skuDetailsMap.get(sku);
    }

    /**
     * Returns a list of all owned product IDs.
     */
    List<String> getAllOwnedSkus() {
        // Returns a new list on each call, so callers may change it freely. The order follows
        // HashMap iteration and is not fixed.
        return new ArrayList<>(purchaseMap.keySet());
    }

    /** Adds purchase data. */
    void addPurchase(Purchase purchase) {
        // Keyed by SKU, so a second purchase of the same SKU replaces the first.
        purchaseMap.put(purchase.getSku(), purchase);
    }

    /** Adds SKU details. */
    void addSkuDetails(SkuDetails d) {
        // Keyed by product id, so later details for the same id replace earlier ones.
        skuDetailsMap.put(d.getProductId(), d);
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns a list of all purchases.
     */
    List<Purchase> getAllPurchases() {
        // Returns a copy of the values: one purchase per SKU, in no fixed order.
        return new ArrayList<>(purchaseMap.values());
    }

    /**
     * Check the availability of purchase in purchase list<br>
     *
     * @param sku
     *            ID of purchase
     * @return <code> true </code>, if the purchase is available in purchase map<br>
     *         <code> false</code>, if the purchase is not available in purchase map
     */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Check the availability of SKU id in SKU list<br>
     *
     * @param sku
     *            ID of purchase
     * @return <code> true </code>, if the sku is available in SKU map<br>
     *         <code> false</code>, if the purchase is not available in SKU map
     */
    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just modifies the
     * Inventory object locally and has no effect on the server! This is useful when you have an
     * existing Inventory object, and you know that a certain product has been consumed but not yet
     * removed from the server-side inventory, so you want to erase it from the local copy.
     */
    public void erasePurchase(String sku) {
        // Removing a SKU that is absent leaves the map unchanged.
        if (purchaseMap.containsKey(sku))
            purchaseMap.remove(sku);
    }
}
