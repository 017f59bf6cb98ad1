package failures;

import exceptions.ClientException;
import exceptions.ExceptionBuilder;

/**
 * Throws the exception that a builder describes.
 */
public final class ExceptionRaiser {
    private ExceptionRaiser() {
    }

    public static void raise(ExceptionBuilder builder) {
        throw new ClientException(builder);
    }
}
