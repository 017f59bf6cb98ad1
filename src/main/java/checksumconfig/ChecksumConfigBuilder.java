/*
 * A mutable holder that ChecksumConfig's constructor copies; fields left unset stay null, and
 * checksumRequired stays false.
 */
package checksumconfig;

import algorithms.ChecksumInput;

/**
 * Mutable fields of a ChecksumConfig.
 */
public final class ChecksumConfigBuilder {
    public ChecksumInput algorithm;
    public String headerName;
    public String checksumValue;
    public String validationMode;
    public boolean checksumRequired;
}
