package credentials;

/**
 * An access key pair with a session token.
 */
public final class SessionCredentials extends BasicCredentials {
    public final String sessionToken;

    public SessionCredentials(SessionCredentialsBuilder builder) {
        super(builder);
        this.sessionToken = builder.sessionToken;
    }
}
