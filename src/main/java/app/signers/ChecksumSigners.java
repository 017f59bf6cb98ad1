package app.signers;

import app.checksum.ChecksumInput;

/**
 * Signer that adds a checksum of the given algorithm.
 */
public final class ChecksumSigners {
    public final ChecksumInput algorithm;

    private ChecksumSigners(ChecksumInput algorithm) {
        this.algorithm = algorithm;
    }

    public static ChecksumSigners of(ChecksumInput algorithm) {
        return new ChecksumSigners(algorithm);
    }
}
