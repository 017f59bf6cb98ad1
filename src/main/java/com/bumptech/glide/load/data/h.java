package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Rewinds an image source: a buffered stream marked at its start (b), or a file descriptor that
 * e() seeks back to its start.
 */
public final class h {
    public final RecyclableBufferedInputStream b;
    private final ParcelFileDescriptorRewinder descriptor;

    public h(ParcelFileDescriptor descriptor) {
        this.b = null;
        this.descriptor = new ParcelFileDescriptorRewinder(descriptor);
    }

    public h(InputStream stream, ArrayPool pool) {
        this.b = new RecyclableBufferedInputStream(stream, pool);
        this.b.mark(5242880);
        this.descriptor = null;
    }

    public ParcelFileDescriptor e() {
        try {
            return descriptor.rewindAndGet();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
