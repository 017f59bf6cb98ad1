package app.checksum;

/**
 * A checksum algorithm, by name.
 */
public final class ChecksumInput {
    public final String name;

    public ChecksumInput(String name) {
        this.name = name;
    }
}
