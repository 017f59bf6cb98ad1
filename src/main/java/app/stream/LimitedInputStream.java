/*
 * Wraps a stream so that reads stop after a byte budget held in length, which each successful read
 * or skip lowers. Once length is zero or below, both read methods return -1 without touching the
 * wrapped stream. available never reports more than the budget.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most the given number of bytes of a stream; length is what is left of them.
 */
public class LimitedInputStream extends FilterInputStream {
    public long length;

    public LimitedInputStream(InputStream in, long length) {
        super(in);
        this.length = length;
    }

    @Override
    public int read() throws IOException {
        if (length <= 0) {
            return -1;
        }
        int b = super.read();
        if (b != -1) {
            length--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (length <= 0) {
            return -1;
        }
        // The minimum of an int and the budget fits in an int, so the cast is exact. For example,
        // length 3 and len 10 ask the wrapped stream for at most 3 bytes.
        int read = super.read(b, off, (int) Math.min(len, length));
        if (read > 0) {
            length -= read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(Math.min(n, length));
        length -= skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(super.available(), length);
    }
}
