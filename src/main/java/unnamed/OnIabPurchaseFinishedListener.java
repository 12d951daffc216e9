package unnamed;

/**
 * Listener class after Iab purchase<br>
 *
 */
public interface OnIabPurchaseFinishedListener {
    /**
     * Called to notify that an in-app purchase finished.
     *
     * @param result
     *            The result (success or failure) of the purchase.
     * @param info
     *            The purchase information
     */
    void onIabPurchaseFinished(IabResult result, Purchase info);
}
