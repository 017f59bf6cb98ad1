package sortedmap;

/**
 * size + 1 in binary without its top digit: length is the number of digits left and value holds them. A
 * clear digit stands for one pennant of its weight, a set digit for two.
 */
public final class BinaryChunks {
    public final long value;
    public final int length;

    public BinaryChunks(int size) {
        long toParse = size + 1L;
        this.length = 63 - Long.numberOfLeadingZeros(toParse);
        this.value = toParse & ((1L << this.length) - 1);
    }
}
