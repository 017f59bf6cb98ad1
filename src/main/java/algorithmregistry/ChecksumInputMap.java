/*
 * Builds, once when the class loads, a lookup from each algorithm's name to the shared
 * ChecksumInputs instance.
 */
package algorithmregistry;

import java.util.HashMap;
import java.util.Map;

import algorithms.ChecksumInput;

/**
 * Checksum algorithms by upper-case name.
 */
public final class ChecksumInputMap {
    public static final Map<String, ChecksumInput> BY_NAME = new HashMap<>();

    static {
        for (ChecksumInput input : new ChecksumInput[] {ChecksumInputs.CRC32, ChecksumInputs.CRC32C, ChecksumInputs.SHA1, ChecksumInputs.SHA256}) {
            // Keys are the names exactly as stored, so a lookup with "crc32" finds nothing.
            BY_NAME.put(input.name, input);
        }
    }

    private ChecksumInputMap() {
    }
}
