/*
 * Pairs a node with the Index that orders its children and an optional third value. updateChild
 * wraps the node returned by updateImmediateChild in a new IndexedNode that keeps the same index
 * and value.
 */
package nodes;

import java.util.Iterator;

/**
 * A node with the index its children are ordered by.
 */
public final class IndexedNode implements Iterable<NamedNode> {
    public final Node node;
    public final Index index;
    public final Object indexed;

    public IndexedNode(Node node, Index index) {
        this(node, index, null);
    }

    public IndexedNode(Node node, Index index, Object indexed) {
        this.node = node;
        this.index = index;
        this.indexed = indexed;
    }

    public IndexedNode updateChild(ChildKey name, Node child) {
        return new IndexedNode(this.node.updateImmediateChild(name, child), this.index, this.indexed);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        // Iterates in the node's own child order; the index is not applied here.
        return this.node.iterator();
    }
}
