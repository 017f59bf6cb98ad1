package bytestring;

/**
 * A file path held as bytes.
 */
public final class FilePath {
    public final ByteSequence bytes;

    public FilePath(ByteSequence bytes) {
        this.bytes = bytes;
    }

    // The drive letter of a path such as "C:" or "C:\\dir", else null.
    public Character volumeLetter() {
        byte[] data = this.bytes.data;
        if (data.length >= 2 && data[1] == (byte) 58 && Character.isLetter((char) data[0])) {
            return (char) data[0];
        }
        return null;
    }
}
