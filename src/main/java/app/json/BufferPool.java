/*
 * Holds one shared instance with a buffer deque and an integer size counter.
 */
package app.json;

import kotlin.collections.ArrayDeque;

public final class BufferPool {
    public static final BufferPool INSTANCE = new BufferPool();
    public final ArrayDeque buffers = new ArrayDeque();
    public int size;
}
