package nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node with named children. A node is never changed: setting a child gives a new node.
 */
public final class ChildrenNode implements Node {
    private final List<NamedNode> children;

    ChildrenNode(List<NamedNode> children) {
        this.children = children;
    }

    @Override
    public boolean isLeafNode() {
        return false;
    }

    @Override
    public Node updatePriority(Node priority) {
        return this;
    }

    // The child of that name is replaced; the empty node removes it, and a node left with no child
    // is the empty node.
    @Override
    public Node updateImmediateChild(ChildKey name, Node child) {
        List<NamedNode> updated = new ArrayList<>(this.children);
        updated.removeIf(named -> named.name.key.equals(name.key));
        if (child != EmptyNode.INSTANCE) {
            updated.add(new NamedNode(name, child));
        }
        return updated.isEmpty() ? EmptyNode.INSTANCE : new ChildrenNode(updated);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return this.children.iterator();
    }
}
