package ca;

/**
 * Leaf holding a long value.
 */
public class LongNode extends LeafNode {
    public final long value;

    public LongNode(long value, Node priority) {
        super(priority == null ? EMPTY : priority);
        this.value = value;
    }
}
