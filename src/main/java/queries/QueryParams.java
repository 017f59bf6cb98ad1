package queries;

import nodes.ChildKey;
import nodes.Index;
import nodes.Node;

/**
 * The ordering and the range of a query.
 */
public final class QueryParams {
    public Index index;
    public ChildKey startName;
    public Node startValue;
    public ChildKey endName;
    public Node endValue;

    public boolean hasStart() {
        return this.startValue != null;
    }
}
