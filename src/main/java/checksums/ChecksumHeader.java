package checksums;

/**
 * Checksum settings of an operation: the response algorithm name, validation mode and whether a
 * checksum is required.
 */
public final class ChecksumHeader {
    public String algorithm;
    public String validationMode;
    public boolean checksumRequired;
}
