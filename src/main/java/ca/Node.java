package ca;

import java.util.Iterator;

/**
 * Node of a database value tree: a leaf or a node with named children, each with a priority.
 */
public interface Node {
    Node getPriority();

    boolean isEmpty();

    boolean isLeafNode();

    /** Iterates the NamedNode children. */
    Iterator iterator();
}
