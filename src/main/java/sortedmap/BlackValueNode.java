/*
 * A ValueNode whose color is fixed black by its class, so recoloring needs a new RedValueNode.
 */
package sortedmap;

/**
 * A black tree node.
 */
public final class BlackValueNode extends ValueNode {
    public BlackValueNode(Object key, Object value, TreeNode left, TreeNode right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return false;
    }
}
