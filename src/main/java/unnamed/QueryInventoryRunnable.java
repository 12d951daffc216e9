package unnamed;

import android.os.Handler;

import com.android.vending.billing.util.IabException;

import java.util.List;

/**
 * Runnable class which runs on query finished listener<br>
 *
 */
class QueryInventoryRunnable implements Runnable {
    /**
     * Global <code>Iab helper</code>.
     */
    final IabHelper helper;

    /**
     * Query details flag.
     */
    final private boolean querySkuDetails;

    /**
     * <code>List of More skus</code>.
     */
    final private List moreSkus;

    /**
     * <code>Handler</code>.
     */
    final private Handler handler;

    /**
     * <code>Query inventory listener</code>.
     */
    final private OnQueryInventoryFinishedListener listener;

    /**
     * Constructor<br>
     *
     * @param helper
     *            which helps to manage billing
     * @param querySkuDetails
     *            flag value
     * @param moreSkus
     *            <code>List of More skus</code>
     * @param handler
     *            <code>Handler</code>
     * @param listener
     *            <code>Query inventory listener</code>
     */
    QueryInventoryRunnable(IabHelper helper, final boolean querySkuDetails, final List moreSkus, final Handler handler,
                           final OnQueryInventoryFinishedListener listener) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Starts as success. It is replaced by the exception's result if the query fails, and inv
        // then stays null.
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inv = null;
        try {
            inv = this.helper.queryInventory(querySkuDetails, moreSkus);
        } catch (IabException ex) {
            result = ex.getResult();
        }

        // To flag the end
        this.helper.flagEndAsync();

        // flagEndAsync has run on both the success and failure paths before the result is posted.
        InventoryResultRunnable resultRunnable = new InventoryResultRunnable(this, this.listener, result, inv);
        // Posting through handler delivers the callback on the handler's thread, not on the thread
        // running this method.
        handler.post(resultRunnable);
    }
}
