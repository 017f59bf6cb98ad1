package exceptions;

/**
 * A client-side failure built from an ExceptionBuilder.
 */
public class ClientException extends RuntimeException {
    public ClientException(ExceptionBuilder builder) {
        super(builder.message, builder.cause);
    }
}
