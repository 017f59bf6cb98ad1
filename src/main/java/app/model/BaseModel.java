package app.model;

import java.util.List;
import java.util.Map;

import app.base.Node;
import app.base.NodeBuilder;
import app.base.Policy;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.config.Model;

/**
 * Model built by a VariantNode: it keeps the builder's values and its kind, and makes builders of
 * the same kind.
 */
public abstract class BaseModel implements Node, Model {
    public final int variant;
    public final Integer count;
    public final int index;
    public final String label;
    public final String text;
    public Policy policy;

    protected BaseModel(NodeBuilder parent) {
        // Other builders (ok.TypedNode's and its subclasses') have no variant kind: 0.
        BaseModelBuilder builder = (BaseModelBuilder) parent;
        this.variant = parent instanceof VariantNode ? ((VariantNode) parent).kind : 0;
        this.count = builder.count;
        this.index = builder.index;
        this.label = builder.label;
        this.text = builder.text;
        this.policy = builder.policy;
    }

    public List list() {
        return new VariantNode(variant).list();
    }

    public Map map() {
        return new VariantNode(variant).map();
    }

    public CountedBuilder toBuilder() {
        return new VariantNode((Config) this, variant);
    }

    public CounterBuilder toBuilderWithCount() {
        return new VariantNode((Config) this, variant);
    }

    public BaseModelBuilder toNodeEntry() {
        return new VariantNode(this, variant);
    }

    public NodeBuilder toNode() {
        return new VariantNode(this, variant);
    }
}
