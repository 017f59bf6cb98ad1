package emoji;

import android.util.SparseArray;

/**
 * A node of the emoji trie: children by code point, and the entry that ends here.
 */
public final class SplashDelayRunnable {
    public final SparseArray<SplashDelayRunnable> children;
    public EmojiEntry entry;

    public SplashDelayRunnable(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    // Adds entry under the code points start..end of it.
    public void put(EmojiEntry entry, int start, int end) {
        int codepoint = entry.codepointAt(start);
        SplashDelayRunnable child = this.children.get(codepoint);
        if (child == null) {
            child = new SplashDelayRunnable(1);
            this.children.put(codepoint, child);
        }
        if (end > start) {
            child.put(entry, start + 1, end);
        } else {
            child.entry = entry;
        }
    }
}
