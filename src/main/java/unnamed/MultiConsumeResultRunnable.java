package unnamed;

import java.util.List;

/**
 * Runnable class which gets the list of results from multiple consume<br>
 *
 */
class MultiConsumeResultRunnable implements Runnable {
    /**
     * <code>Multiple consume listener</code>.
     */
    final private OnConsumeMultiFinishedListener listener;

    /**
     * <code>List of Purchases</code>.
     */
    final private List purchases;

    /**
     * Global <code>Consume runnable</code>.
     */
    final ConsumeRunnable runner;

    /**
     * <code>List of Results</code>.
     */
    final private List results;

    /**
     * Constructor<br>
     *
     * @param outerRunner
     *            <code>Consume runnable</code>
     * @param listener
     *            <code>Multiple consume listener</code>
     * @param purchases
     *            <code>List of Purchases</code>
     * @param results
     *            <code>List of Results</code>
     */
    MultiConsumeResultRunnable(ConsumeRunnable outerRunner, final OnConsumeMultiFinishedListener listener, final List purchases,
                               final List results) {
        this.runner = outerRunner;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        // Both lists are passed on as built, with no copy, and results[i] is the outcome of
        // purchases[i]. The listener may receive empty lists. It is not null-checked here because
        // ConsumeRunnable posts this only when it is set.
        this.listener.onConsumeMultiFinished(purchases, results);
    }
}
