/*
 * Converts one hex character to its value, so 'b' gives 11, and rejects non-hex characters with
 * IllegalArgumentException.
 */
package bytesupport;

/**
 * Hexadecimal digit values.
 */
public final class HexDigits {
    private HexDigits() {
    }

    public static int decode(char c) {
        int value = Character.digit(c, 16);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }
}
