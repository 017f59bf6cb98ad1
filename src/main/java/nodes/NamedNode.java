/*
 * Pairs a child name with its node in final fields; MIN pairs ChildKey.MIN with
 * EmptyNode.INSTANCE.
 */
package nodes;

/**
 * A child node with its name.
 */
public final class NamedNode {
    public static final NamedNode MIN = new NamedNode(ChildKey.MIN, EmptyNode.INSTANCE);
    public final ChildKey name;
    public final Node node;

    public NamedNode(ChildKey name, Node node) {
        this.name = name;
        this.node = node;
    }
}
