package unnamed;

/**
 * Listener class after query inventory finished<br>
 *
 */
public interface OnQueryInventoryFinishedListener {
    /**
     * Called to notify that the query operation completed.
     *
     * @param result
     *            The result of the operation.
     * @param inv
     *            The inventory.
     */
    void onQueryInventoryFinished(IabResult result, Inventory inv);
}
