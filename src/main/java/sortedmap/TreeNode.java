package sortedmap;

/**
 * A node of a red-black tree.
 */
public interface TreeNode {
    boolean isEmpty();
}
