package ca;

/**
 * Leaf holding a boolean value.
 */
public class BooleanNode extends LeafNode {
    public final boolean value;

    public BooleanNode(boolean value, Node priority) {
        super(priority == null ? EMPTY : priority);
        this.value = value;
    }
}
