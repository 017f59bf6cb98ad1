package app.stream;

import java.io.InputStream;
import java.util.List;

/**
 * The streams ConcatStream reads one after another, and the offset of the first byte.
 */
public final class StreamSegments {
    public List<InputStream> streams;
    public int offset;
}
