package unnamed;

import java.util.List;

/**
 * Listener class after consuming multiple skus<br>
 *
 */
public interface OnConsumeMultiFinishedListener {
    /**
     * Called to notify that an in-app purchase multi-sku operation completed.
     *
     * @param purchases
     *            The list of purchases that were consumed (one per consumed-sku, in the
     *            respective order).
     * @param results
     *            The list of consume operation results (one per consumed-sku, in the respective
     *            order).
     */
    void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
}
