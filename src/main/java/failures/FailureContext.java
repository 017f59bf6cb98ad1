package failures;

/**
 * What the failure hooks of an interceptor see.
 */
public class FailureContext {
    public Throwable exception;
}
