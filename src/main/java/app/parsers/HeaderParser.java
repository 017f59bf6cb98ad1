package app.parsers;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An image header parser that also tells whether the image carries its flag.
 */
public interface HeaderParser extends ImageHeaderParser {
    boolean hasFlagInBuffer(ByteBuffer buffer, ArrayPool pool) throws IOException;

    boolean hasFlagInStream(InputStream stream, ArrayPool pool) throws IOException;
}
