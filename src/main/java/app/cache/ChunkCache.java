package app.cache;

import app.checksum.ChecksumInput;

/**
 * Keeps the bytes computed for a chunk's checksum input.
 */
public interface ChunkCache {
    byte[] get(ChecksumInput key);

    void put(ChecksumInput key, byte[] bytes);
}
