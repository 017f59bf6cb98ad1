package nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The node with no value and no children; setting a child to it removes the child.
 */
public final class EmptyNode implements Node {
    public static final EmptyNode INSTANCE = new EmptyNode();

    @Override
    public boolean isLeafNode() {
        return false;
    }

    @Override
    public Node updatePriority(Node priority) {
        return this;
    }

    // An empty node has no child to remove; any other child is its first.
    @Override
    public Node updateImmediateChild(ChildKey name, Node child) {
        return child == this ? this : new ChildrenNode(new ArrayList<>()).updateImmediateChild(name, child);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return Collections.emptyIterator();
    }
}
