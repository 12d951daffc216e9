package unnamed;

/**
 * Runnable class which list the skus from inventory<br>
 *
 */
class InventoryResultRunnable implements Runnable {
    /**
     * <code>Query inventory listener</code>.
     */
    final private OnQueryInventoryFinishedListener listener;

    /**
     * <code>Iab result</code>.
     */
    final private IabResult result;

    /**
     * <code>Inventory</code>.
     */
    final private Inventory inventory;

    /**
     * Global <code>Query inventory runnable</code>.
     */
    final QueryInventoryRunnable runner;

    /**
     * Constructor<br>
     *
     * @param outerRunner
     *            <code>Query inventory runnable</code>
     * @param listener
     *            <code>Query inventory listener</code>
     * @param result
     *            <code>Iab result</code>
     * @param inventory
     *            <code>Inventory</code>
     */
    InventoryResultRunnable(QueryInventoryRunnable outerRunner, final OnQueryInventoryFinishedListener listener,
                            final IabResult result, final Inventory inventory) {
        this.runner = outerRunner;
        this.listener = listener;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        // The listener is called without a null check, so it must be non-null. inventory is null
        // when the query failed.
        this.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}
