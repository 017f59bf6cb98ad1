package app.json;

import kotlin.collections.m_2;

/**
 * There is one shared instance; callers change its public fields directly.
 */
public final class BufferPool {
    public static final BufferPool INSTANCE = new BufferPool();
    public final m_2 buffers = new m_2();
    public int size;
}
