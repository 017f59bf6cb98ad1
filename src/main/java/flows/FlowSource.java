package flows;

/**
 * Source that reads from a flow; kind tells how it was made.
 */
public final class FlowSource implements Source {
    public final Flow flow;
    public final int kind;

    public FlowSource(Flow flow, int kind) {
        this.flow = flow;
        this.kind = kind;
    }
}
