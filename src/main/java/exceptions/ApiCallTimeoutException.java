package exceptions;

/**
 * The whole API call did not complete within its timeout.
 */
public class ApiCallTimeoutException extends RuntimeException {
    public ApiCallTimeoutException(String message) {
        super(message);
    }

    public static ApiCallTimeoutException create(long timeoutMillis) {
        return new ApiCallTimeoutException("Client execution did not complete before the specified timeout configuration: " + timeoutMillis + " millis");
    }
}
