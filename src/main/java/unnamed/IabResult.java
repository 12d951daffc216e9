package unnamed;

/**
 * Result of an in-app billing operation: the response code (0 = success; billing service codes
 * are positive, the helper's own codes are -1001 and below) and a message.
 */
public class IabResult {
    /**
     * The response code.
     */
    private final int response;

    /**
     * The message that goes with the code.
     */
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
