package nodes;

/**
 * A node of the database tree; iterating it gives its children.
 */
public interface Node extends Iterable<NamedNode> {
    boolean isLeafNode();

    Node updatePriority(Node priority);

    Node updateImmediateChild(ChildKey name, Node child);
}
