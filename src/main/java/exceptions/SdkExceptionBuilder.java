package exceptions;

/**
 * Message and cause of an exception being built.
 */
public class SdkExceptionBuilder {
    public String message;
    public Throwable cause;
}
