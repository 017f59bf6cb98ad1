package headers;

/**
 * Prefix of the checksum headers.
 */
public final class ChecksumUtils {
    public static final String DEFAULT = "x-amz-checksum-";

    private ChecksumUtils() {
    }
}
