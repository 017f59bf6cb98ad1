/*
 * Reads the streams of a StreamSegments one after another as a single stream and keeps the
 * segments' offset alongside.
 */
package app.stream;

import java.io.SequenceInputStream;
import java.util.Collections;

public final class ConcatStream extends SequenceInputStream {
    public static final int DEFAULT_MODE = 0;

    public ConcatStream(StreamSegments streamSegments) {
        super(Collections.enumeration(streamSegments.streams));
        this.offset = streamSegments.offset;
    }

    public final int offset;
}
