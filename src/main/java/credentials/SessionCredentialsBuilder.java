package credentials;

/**
 * The values of a set of credentials, and of a credentials process, before they are built.
 */
public class SessionCredentialsBuilder {
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    public String accountId;
    public String source;
}
