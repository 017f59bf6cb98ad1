package app.lists;

/**
 * A node of a singly linked list. Kind 27 is a name-value pair of a toString helper.
 */
public final class Node {
    public final int kind;
    public Object value;
    public Object next;
    public Object extra;

    public Node(int kind, boolean unused) {
        this.kind = kind;
    }

    public Node(int kind, Object value, Object extra) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }
}
