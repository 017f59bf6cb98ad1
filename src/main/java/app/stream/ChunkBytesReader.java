/*
 * Turns a chunk's ByteBuffer into a byte array and can be reset for reuse.
 */
package app.stream;

import java.nio.ByteBuffer;

public interface ChunkBytesReader extends Resettable {
    byte[] toBytes(ByteBuffer chunkBuffer);
}
