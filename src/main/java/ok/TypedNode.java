package ok;

import app.base.NodeBuilder;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.model.BaseModel;
import app.model.j0_2;

/**
 * Kind 0 makes toBuilder(), toBuilderWithCount() and toNode() return a j0_2 built with 1. Every
 * other kind, negative ones included, uses 2. Subclasses replace all three methods.
 */
public class TypedNode extends BaseModel {

    // Selects which builder variant toBuilder(), toBuilderWithCount() and toNode() create
    public final int kind;

    public TypedNode(NodeBuilder parent, int kind) {
        super(parent);
        this.kind = kind;
    }

    @Override
    public CountedBuilder toBuilder() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    @Override
    public CounterBuilder toBuilderWithCount() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    @Override
    public NodeBuilder toNode() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    public j0_2 createTypeOne() { return new j0_2(this, 1); }

    public j0_2 createTypeTwo() { return new j0_2(this, 2); }

}
