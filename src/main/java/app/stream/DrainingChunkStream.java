/*
 * Limited input stream whose close skips length bytes before closing.
 */
package app.stream;

import app.logging.ErrorLog;

import java.io.IOException;
import java.io.InputStream;

public final class DrainingChunkStream extends LimitedInputStream {

    public DrainingChunkStream(InputStream inputStream, long totalLength) {
        super(inputStream, totalLength);
    }

    @Override
    public void close() throws IOException {
        long length = this.length;
        // With a length of 100 and skip returning 60, the warning is logged and super.close is not
        // called, so the wrapped stream stays open. A length of 0 or less closes at once.
        if (length > 0 && skip(length) < length) {
            ErrorLog.warn("Unable to drain stream for chunk. The underlying stream did not allow skipping the whole chunk.");
        } else {
            super.close();
        }
    }
}
