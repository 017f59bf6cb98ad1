/*
 * An immutable snapshot of a ChecksumConfigBuilder. The constructor copies each of its five fields
 * once, so reassigning a builder field later does not change a config already built.
 */
package checksumconfig;

import algorithms.ChecksumInput;

/**
 * How a response checksum is validated: algorithm, header, expected value and mode.
 */
public final class ChecksumConfig {
    public final ChecksumInput algorithm;
    public final String headerName;
    public final String checksumValue;
    public final String validationMode;
    public final boolean checksumRequired;

    /**
     * A null builder throws NullPointerException on the first field read.
     */
    public ChecksumConfig(ChecksumConfigBuilder builder) {
        this.algorithm = builder.algorithm;
        this.headerName = builder.headerName;
        this.checksumValue = builder.checksumValue;
        this.validationMode = builder.validationMode;
        this.checksumRequired = builder.checksumRequired;
    }
}
