package credentials;

/**
 * Credentials from environment variables.
 */
public final class EnvironmentProvider {
}
