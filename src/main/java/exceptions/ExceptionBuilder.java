package exceptions;

/**
 * SdkExceptionBuilder tagged with the kind of exception it is for.
 */
public class ExceptionBuilder extends SdkExceptionBuilder {
    public final int kind;

    public ExceptionBuilder(int kind) {
        this.kind = kind;
    }
}
