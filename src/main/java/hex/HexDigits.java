/*
 * Holds the sixteen lower-case hex digits as ASCII bytes, so value[n] is the digit for nibble n;
 * for example, value[10] is 'a'.
 */
package hex;

import java.nio.charset.StandardCharsets;

/**
 * Lower-case hexadecimal digits, as bytes.
 */
public final class HexDigits {
    public static final HexDigits ALPHABET = new HexDigits("0123456789abcdef");

    public final byte[] value;

    public HexDigits(String digits) {
        this.value = digits.getBytes(StandardCharsets.US_ASCII);
    }
}
