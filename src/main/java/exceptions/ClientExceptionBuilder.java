/*
 * An ExceptionBuilder whose kind is always 0, with message and cause still to be set.
 */
package exceptions;

/**
 * Builds a ClientException.
 */
public class ClientExceptionBuilder extends ExceptionBuilder {
    public ClientExceptionBuilder() {
        super(0);
    }
}
