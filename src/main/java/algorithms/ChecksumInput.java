/*
 * Holds an algorithm name; toString returns that same name, so the object prints as, for example,
 * CRC32.
 */
package algorithms;

/**
 * A checksum algorithm, by name.
 */
public final class ChecksumInput {
    public final String name;

    public ChecksumInput(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
