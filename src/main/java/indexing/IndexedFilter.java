/*
 * Applies every change straight to the snapshot: a child update replaces that child, and a full
 * update takes the new snapshot whole. Neither method reads the index, the kind, the path, the
 * source or the accumulator.
 */
package indexing;

import filters.ChangeAccumulator;
import filters.ChildSource;

import nodes.ChildKey;
import nodes.Index;
import nodes.IndexedNode;
import nodes.Node;

import paths.Path;

/**
 * Applies changes to a snapshot as they come, with no range.
 */
public final class IndexedFilter {
    public final Index index;
    public final int kind;

    public IndexedFilter(Index index, int kind) {
        this.index = index;
        this.kind = kind;
    }

    public IndexedNode updateChild(IndexedNode snap, ChildKey key, Node newChild, Path affectedPath, ChildSource source, ChangeAccumulator accumulator) {
        // The snapshot's own updateChild produces the result, and no change is recorded in the
        // accumulator here.
        return snap.updateChild(key, newChild);
    }

    public IndexedNode updateFullNode(IndexedNode oldSnap, IndexedNode newSnap, ChangeAccumulator accumulator) {
        // The old snapshot is dropped entirely.
        return newSnap;
    }
}
