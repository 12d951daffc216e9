package unnamed;

/**
 * Listener class after consume<br>
 *
 */
public interface OnConsumeFinishedListener {
    /**
     * Called to notify that a consume operation has finished.
     *
     * @param info
     *            the purchase that was consumed
     * @param result
     *            the result of the consume operation
     */
    void onConsumeFinished(Purchase info, IabResult result);
}
