/*
 * Growable char buffer. append grows the array when needed, then copies the string's chars in at
 * position length. toString copies only the first length chars.
 */
package buffer;

import java.util.Arrays;

/**
 * A growable char buffer; callers may write chars and length directly.
 */
public final class CharSequenceBuffer {
    public char[] chars = new char[0];
    public int length;

    public void expand(int newLength) {
        // Grows to double the current size or to newLength, whichever is larger. For example, 16
        // chars needing 20 becomes 32, and an empty array takes newLength directly.
        chars = Arrays.copyOf(chars, Math.max(chars.length << 1, newLength));
    }

    public void ensureCapacity(int capacity) {
        if (capacity > chars.length) {
            expand(capacity);
        }
    }

    public void append(String str) {
        ensureCapacity(length + str.length());
        str.getChars(0, str.length(), chars, length);
        length += str.length();
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}
