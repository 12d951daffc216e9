package unnamed;

import java.util.List;

/**
 * Runnable class which gets the result from single consume<br>
 *
 */
class SingleConsumeResultRunnable implements Runnable {
    /**
     * Listener after consume<br>
     */
    final private OnConsumeFinishedListener listener;

    /**
     * Global <code>Consume runnable</code>.
     */
    final ConsumeRunnable runner;

    /**
     * <code>List of Purchase entity</code>.
     */
    final private List purchases;

    /**
     * <code>List of result</code>.
     */
    final private List results;

    /**
     * Constructor<br>
     *
     * @param outerRunner
     *            <code>Consume runnable</code>
     * @param listener
     *            listener after consume
     * @param purchases
     *            <code>List of Purchase entity</code>
     * @param results
     *            <code>List of result</code>
     */
    SingleConsumeResultRunnable(ConsumeRunnable outerRunner, final OnConsumeFinishedListener listener, final List purchases,
                                final List results) {
        this.runner = outerRunner;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        // Only index 0 of each list is reported. An empty purchases list makes get(0) throw
        // IndexOutOfBoundsException on the handler's thread.
        listener.onConsumeFinished((Purchase) purchases.get(0), (IabResult) results.get(0));
    }
}
