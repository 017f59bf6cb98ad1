package request;

/**
 * Keys of request attributes.
 */
public final class RequestKeys {
    public static final String CHECKSUM_HEADER = "HttpChecksum";

    private RequestKeys() {
    }
}
