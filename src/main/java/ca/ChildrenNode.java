/*
 * Non-leaf node whose emptiness and iteration come directly from its mutable children list. Its
 * priority starts as the shared LeafNode.EMPTY.
 */
package ca;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Node with named children.
 */
public class ChildrenNode implements Node {
    public final List<NamedNode> children = new ArrayList<>();
    public Node priority = LeafNode.EMPTY;

    @Override
    public Node getPriority() {
        return priority;
    }

    @Override
    public boolean isEmpty() {
        return children.isEmpty();
    }

    @Override
    public boolean isLeafNode() {
        return false;
    }

    @Override
    public Iterator iterator() {
        // Returns the list's own iterator, so calling remove on it changes children.
        return children.iterator();
    }
}
