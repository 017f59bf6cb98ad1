package exceptions;

/**
 * The request was aborted, for example because its thread was interrupted.
 */
public class AbortedException extends RuntimeException {
    public AbortedException(SdkExceptionBuilder builder) {
        super(builder.message, builder.cause);
    }
}
