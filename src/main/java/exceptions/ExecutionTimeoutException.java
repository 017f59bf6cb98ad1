package exceptions;

/**
 * One execution attempt did not complete within its timeout.
 */
public class ExecutionTimeoutException extends RuntimeException {
    public ExecutionTimeoutException(SdkExceptionBuilder builder) {
        super(builder.message, builder.cause);
    }
}
