package ca;

/**
 * Leaf holding a String value.
 */
public class StringNode extends LeafNode {
    public final String value;

    public StringNode(String value, Node priority) {
        super(priority == null ? EMPTY : priority);
        this.value = value;
    }
}
