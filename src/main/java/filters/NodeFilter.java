/*
 * Contract for filters that apply child, whole-snapshot and priority changes to a query's indexed
 * snapshot and return the resulting snapshot. The child changes go into the accumulator passed in,
 * and a filter can expose the plain IndexedFilter and the Index it orders by.
 */
package filters;

import indexing.IndexedFilter;

import nodes.ChildKey;
import nodes.Index;
import nodes.IndexedNode;
import nodes.Node;

import paths.Path;

/**
 * Decides which changes reach a query's snapshot.
 */
public interface NodeFilter {
    IndexedNode updateChild(IndexedNode snap, ChildKey key, Node newChild, Path affectedPath, ChildSource source, ChangeAccumulator accumulator);

    IndexedNode updateFullNode(IndexedNode oldSnap, IndexedNode newSnap, ChangeAccumulator accumulator);

    IndexedNode updatePriority(IndexedNode oldSnap, Node newPriority);

    boolean filtersNodes();

    IndexedFilter getIndexedFilter();

    Index getIndex();
}
