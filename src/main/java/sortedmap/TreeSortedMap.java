/*
 * Lookups descend from the root, comparing the key with each node's key to choose a side.
 */
package sortedmap;

import java.util.Comparator;

/**
 * A sorted map over a red-black tree.
 */
public final class TreeSortedMap {
    public final TreeNode root;
    public final Comparator comparator;

    public TreeSortedMap(TreeNode root, Comparator comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    public Object get(Object key) {
        TreeNode node = this.root;
        while (!node.isEmpty()) {
            // Any non-empty node must be a ValueNode, or this cast throws.
            ValueNode valueNode = (ValueNode) node;
            int cmp = this.comparator.compare(key, valueNode.key);
            if (cmp == 0) {
                return valueNode.value;
            }
            node = cmp < 0 ? valueNode.left : valueNode.right;
        }
        // An absent key and a key mapped to null both give null here.
        return null;
    }
}
