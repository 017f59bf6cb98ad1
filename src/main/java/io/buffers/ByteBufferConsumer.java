package io.buffers;

import java.nio.ByteBuffer;

/**
 * Consumer interface that accepts {@link ByteBuffer}s and returns no
 * result.
 */
public interface ByteBufferConsumer
{
    /**
     * Performs this operation on the given ByteBuffer.
     *
     * @param byteBuffer the input ByteBuffer
     */
    void accept(ByteBuffer byteBuffer);
}
