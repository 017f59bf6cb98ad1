package credentials;

/**
 * Credentials from Java system properties.
 */
public final class SystemPropertyProvider {
}
