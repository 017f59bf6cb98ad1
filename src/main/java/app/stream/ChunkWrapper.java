/*
 * Turns a chunk's ByteBuffer into a Pair2 and can be reset for reuse.
 */
package app.stream;

import app.util.Pair2;

import java.nio.ByteBuffer;

public interface ChunkWrapper extends Resettable {
    Pair2 toChunk(ByteBuffer chunkBuffer);
}
