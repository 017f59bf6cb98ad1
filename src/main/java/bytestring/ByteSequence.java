package bytestring;

import java.nio.charset.StandardCharsets;

/**
 * An immutable sequence of bytes whose UTF-8 text is cached once read.
 */
public final class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);
    public final byte[] data;
    public String utf8Cache;

    public ByteSequence(byte[] data) {
        this.data = data;
    }

    public int size() {
        return this.data.length;
    }

    public String utf8() {
        if (this.utf8Cache == null) {
            this.utf8Cache = new String(this.data, StandardCharsets.UTF_8);
        }
        return this.utf8Cache;
    }

    // Index of the last occurrence of other (a ByteSequence) in sequence, or -1.
    public static int lastIndexOf(ByteSequence sequence, Object other) {
        byte[] needle = ((ByteSequence) other).data;
        for (int i = sequence.data.length - needle.length; i >= 0; i--) {
            int j = 0;
            while (j < needle.length && sequence.data[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }

    // Bit 2 of defaults leaves out the end index, which then is the size.
    public static ByteSequence substring(ByteSequence sequence, int begin, int end, int defaults) {
        if ((defaults & 2) != 0) {
            end = sequence.size();
        }
        if (begin == 0 && end == sequence.size()) {
            return sequence;
        }
        byte[] part = new byte[end - begin];
        System.arraycopy(sequence.data, begin, part, 0, part.length);
        return new ByteSequence(part);
    }
}
