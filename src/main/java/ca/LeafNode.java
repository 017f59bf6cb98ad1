/*
 * Leaf node of the value tree; it has no children, and EMPTY is the single empty instance.
 */
package ca;

import java.util.Collections;
import java.util.Iterator;

/**
 * Node holding one value and its priority; EMPTY stands for no value.
 */
public class LeafNode implements Node {
    public static final LeafNode EMPTY = new LeafNode(null);

    public Node priority;

    public LeafNode(Node priority) {
        // A null priority makes the node its own priority, which is how EMPTY is built, so
        // EMPTY.getPriority() returns EMPTY.
        this.priority = priority == null ? this : priority;
    }

    @Override
    public Node getPriority() {
        return priority;
    }

    @Override
    public boolean isEmpty() {
        // Identity check: only the shared EMPTY instance counts as empty, never a subclass holding
        // a value.
        return this == EMPTY;
    }

    @Override
    public boolean isLeafNode() {
        return true;
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }
}
