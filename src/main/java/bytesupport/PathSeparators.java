package bytesupport;

import bytestring.ByteSequence;

/**
 * The two path separators as byte sequences.
 */
public final class PathSeparators {
    public static final ByteSequence SLASH = new ByteSequence(new byte[] {47});
    public static final ByteSequence BACKSLASH = new ByteSequence(new byte[] {92});

    private PathSeparators() {
    }
}
