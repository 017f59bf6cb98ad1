/*
 * A single shared instance; its true isEmpty ends the descent in TreeSortedMap.get.
 */
package sortedmap;

/**
 * The empty tree.
 */
public final class EmptyTreeNode implements TreeNode {
    public static final EmptyTreeNode INSTANCE = new EmptyTreeNode();

    @Override
    public boolean isEmpty() {
        return true;
    }
}
