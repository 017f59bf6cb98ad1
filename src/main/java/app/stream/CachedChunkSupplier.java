/*
 * Supplies a name paired with a single encodeBase64 text of digest bytes. The digest is computed
 * only when the cache has no entry for key, and whatever is computed is stored there.
 */
package app.stream;

import app.cache.ChunkCache;
import app.checksum.ChecksumInput;
import app.digest.Digest;
import ui.CropImageHelper;
import app.util.Pair2;

import java.util.Collections;

public final class CachedChunkSupplier implements ChunkSupplier {

    public final Digest digest;
    public final String name;
    public final ChunkCache cache;
    public final ChecksumInput key;

    public CachedChunkSupplier(Digest digest, String name, ChecksumInput key, ChunkCache cache) {
        this.digest = digest;
        this.name = name;
        this.key = key;
        this.cache = cache;
    }

    @Override
    public final Pair2 get() {
        byte[] cached = cache.get(key);
        byte[] bytes;
        // A cached array wins over a fresh digest. reset below clears only the digest, so after a
        // reset get still returns the cached bytes for the same key.
        if (cached != null) {
            bytes = cached;
        } else {
            bytes = digest.compute();
            cache.put(key, bytes);
        }
        return new Pair2(name, Collections.singletonList(CropImageHelper.encodeBase64(bytes)));
    }

    @Override
    public final void reset() {
        digest.reset();
    }
}
