package stax;

/**
 * No XML input factory could be made.
 */
public class FactoryConfigurationException extends RuntimeException {
    public FactoryConfigurationException(String message, Exception cause) {
        super(message, cause);
    }
}
