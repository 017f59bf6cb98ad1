/*
 * Immutable name and value pair that renders as a single-line "name: value" header. The name goes
 * through requireNotNull on construction, while the value may be null. toString sizes a char
 * buffer up front, then copies the value one character at a time so that control characters can be
 * replaced on the way.
 */
package app.http.header;

import java.io.Serializable;

public final class NameValueHeader implements http.NameValuePair, Cloneable, Serializable {
    public final String name;
    public final String value;

    public NameValueHeader(String str, String str2) {
        checks.Arguments.requireNotNull(str, "Name");
        this.name = str;
        this.value = str2;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String toString() {
        buffer.CharSequenceBuffer charBuffer = new buffer.CharSequenceBuffer();
        checks.Arguments.requirePositive(64, "Buffer capacity");
        charBuffer.chars = new char[64];
        // Capacity estimate is the name, the two characters of ": ", and the value if present;
        // e.g. name Host with a three-char value needs 4 + 2 + 3 = 9, and a newline in that value
        // comes out as a space.
        int length = this.name.length() + 2;
        String value = getValue();
        if (value != null) {
            length += value.length();
        }
        charBuffer.ensureCapacity(length);
        charBuffer.append(this.name);
        charBuffer.append(": ");
        // A null value leaves just the name followed by ": ", trailing space included.
        if (value != null) {
            charBuffer.ensureCapacity(value.length() + charBuffer.length);
            for (int i = 0; i < value.length(); i++) {
                char charAt = value.charAt(i);
                // Line breaks and form feeds inside the value are written as spaces.
                if (charAt == '\r' || charAt == '\n' || charAt == '\f' || charAt == 11) {
                    charAt = ' ';
                }
                int newLength = charBuffer.length + 1;
                if (newLength > charBuffer.chars.length) {
                    charBuffer.expand(newLength);
                }
                charBuffer.chars[charBuffer.length] = charAt;
                charBuffer.length = newLength;
            }
        }
        return charBuffer.toString();
    }
}
