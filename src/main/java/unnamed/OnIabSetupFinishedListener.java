package unnamed;

/**
 * Listener class after IAB setup<br>
 *
 */
public interface OnIabSetupFinishedListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param result
     *            The result of the setup process.
     */
    void onIabSetupFinished(IabResult result);
}
