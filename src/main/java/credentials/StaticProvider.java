package credentials;

/**
 * Provides the same credentials every time.
 */
public final class StaticProvider {
    public final BasicCredentials credentials;

    public StaticProvider(BasicCredentials credentials) {
        this.credentials = credentials;
    }
}
