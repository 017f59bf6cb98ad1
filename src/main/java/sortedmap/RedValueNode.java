/*
 * A ValueNode whose isRed is always true, fixed by its class rather than by a field.
 */
package sortedmap;

/**
 * A red tree node.
 */
public final class RedValueNode extends ValueNode {
    public RedValueNode(Object key, Object value, TreeNode left, TreeNode right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return true;
    }
}
