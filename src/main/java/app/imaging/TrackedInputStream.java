package app.imaging;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An image stream as it comes from its source.
 */
public class TrackedInputStream extends FilterInputStream {
    public TrackedInputStream(InputStream in) {
        super(in);
    }
}
