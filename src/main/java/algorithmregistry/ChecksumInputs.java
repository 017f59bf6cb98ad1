package algorithmregistry;

import algorithms.ChecksumInput;

/**
 * The checksum algorithms a response may be validated with; DEFAULT is CRC32.
 */
public final class ChecksumInputs {
    public static final ChecksumInput CRC32 = new ChecksumInput("CRC32");
    public static final ChecksumInput CRC32C = new ChecksumInput("CRC32C");
    public static final ChecksumInput SHA1 = new ChecksumInput("SHA1");
    public static final ChecksumInput SHA256 = new ChecksumInput("SHA256");
    public static final ChecksumInput DEFAULT = CRC32;

    private ChecksumInputs() {
    }
}
