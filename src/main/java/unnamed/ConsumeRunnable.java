package unnamed;

import android.os.Handler;

import com.android.vending.billing.util.IabException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runnable class which consumes the sku lists from purchases<br>
 *
 */
class ConsumeRunnable implements Runnable {
    /**
     * Global <code>Iab helper</code>.
     */
    final IabHelper helper;

    /**
     * <code>List of Purchase entity</code>.
     */
    final private List purchases;

    /**
     * Listener after consume<br>
     */
    final private OnConsumeFinishedListener singleListener;

    /**
     * <code>Handler</code>.
     */
    final private Handler handler;

    /**
     * <code>Multiple consume listener</code>.
     */
    final private OnConsumeMultiFinishedListener multiListener;

    /**
     * Constructor<br>
     *
     * @param helper
     *            which helps to manage billing
     * @param purchases
     *            <code>List of Purchase entity</code>
     * @param singleListener
     *            listener after consume
     * @param handler
     *            <code>Handler</code>
     * @param multiListener
     *            <code>Multiple consume listener</code>
     */
    ConsumeRunnable(IabHelper helper, final List purchases, final OnConsumeFinishedListener singleListener,
                    final Handler handler, final OnConsumeMultiFinishedListener multiListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.singleListener = singleListener;
        this.handler = handler;
        this.multiListener = multiListener;
    }

    @Override
    public void run() {
        // results grows in step with purchases: entry i holds the outcome for purchase i, so both
        // lists share length and order.
        List results = new ArrayList();
        Iterator purchaseIterator = purchases.iterator();
        while (purchaseIterator.hasNext()) {
            // Every element must be a Purchase. Anything else throws ClassCastException.
            Purchase purchase = (Purchase) purchaseIterator.next();
            try {
                // A failed consume is recorded and the loop continues, so one failure does not
                // stop the rest.
                this.helper.consume(purchase);
                results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            } catch (IabException ex) {
                results.add(ex.getResult());
            }
        }

        // To flag the end
        this.helper.flagEndAsync();

        // Calling the listener
        if (singleListener != null) {
            // flagEndAsync has already run. Both listeners may be set, and each gets its own post
            // with the same two lists.
            SingleConsumeResultRunnable singleConsumeResultRunnable = new SingleConsumeResultRunnable(this, singleListener, purchases,
                    results);
            handler.post(singleConsumeResultRunnable);
        }

        // Calling multiple listener
        if (this.multiListener != null) {
            MultiConsumeResultRunnable multiResultRunnable = new MultiConsumeResultRunnable(this, this.multiListener, purchases, results);
            handler.post(multiResultRunnable);
        }
    }
}
