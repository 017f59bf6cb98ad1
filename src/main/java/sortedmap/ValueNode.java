package sortedmap;

/**
 * A tree node holding a key and its value; a missing side is the empty tree.
 */
public abstract class ValueNode implements TreeNode {
    public final Object key;
    public final Object value;
    public TreeNode left;
    public final TreeNode right;

    public ValueNode(Object key, Object value, TreeNode left, TreeNode right) {
        this.key = key;
        this.value = value;
        this.left = left == null ? EmptyTreeNode.INSTANCE : left;
        this.right = right == null ? EmptyTreeNode.INSTANCE : right;
    }

    public abstract boolean isRed();

    public void setLeft(TreeNode left) {
        this.left = left;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
