package ca;

/**
 * Leaf holding a double value.
 */
public class DoubleNode extends LeafNode {
    public final double value;

    public DoubleNode(double value, Node priority) {
        super(priority == null ? EMPTY : priority);
        this.value = value;
    }
}
