package credentials;

/**
 * An access key pair, with the account it belongs to and where it came from.
 */
public class BasicCredentials {
    public final String accessKeyId;
    public final String secretAccessKey;
    public final String accountId;
    public final String source;

    public BasicCredentials(SessionCredentialsBuilder builder) {
        this.accessKeyId = builder.accessKeyId;
        this.secretAccessKey = builder.secretAccessKey;
        this.accountId = builder.accountId;
        this.source = builder.source;
    }

    public static SessionCredentialsBuilder builder() {
        return new SessionCredentialsBuilder();
    }
}
