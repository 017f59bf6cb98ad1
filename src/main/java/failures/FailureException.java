/*
 * Wraps a checked Failure in an unchecked exception, keeping it as the cause.
 */
package failures;

public final class FailureException extends RuntimeException {
    public FailureException(Failure failure) {
        super(failure);
    }
}
