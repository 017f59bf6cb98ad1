package nodes;

import java.util.Comparator;

/**
 * An ordering of children, with the bounds that a query range uses.
 */
public abstract class Index implements Comparator<NamedNode> {
    public abstract NamedNode makePost(ChildKey name, Node value);

    public abstract NamedNode maxPost();
}
