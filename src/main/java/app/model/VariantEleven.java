/*
 * Model for kind 11: list and map return shared empty constants, and the builder methods hand out
 * VariantNode builders of kind 11, which VariantNode's build methods turn back into a
 * VariantEleven. builder, toBuilder and toBuilderWithCount copy this model's policy onto the new
 * builder; toNodeEntry and toNode do not.
 */
package app.model;

import app.base.NodeBuilder;
import app.builder.Builder;
import app.builder.Modifier;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class VariantEleven extends BaseModel implements Modifier {

    /**
     * Casting this to Config selects the VariantNode constructor that takes a Config parent.
     */
    @Override
    public final Builder builder() {
        VariantNode node = new VariantNode((Config) this, 11);
        node.policy = policy;
        return node;
    }

    @Override
    public final List list() {
        // Collections.emptyList is immutable, so any attempt to add throws
        // UnsupportedOperationException, and every call returns the same instance.
        return EMPTY_LIST;
    }

    @Override
    public final Map map() {
        return EMPTY_MAP;
    }

    @Override
    public final CountedBuilder toBuilder() {
        BaseModelBuilder builder = new VariantNode((Config) this, 11);
        builder.policy = policy;
        return builder;
    }

    @Override
    public final CounterBuilder toBuilderWithCount() {
        BaseModelBuilder builder = new VariantNode((Config) this, 11);
        builder.policy = policy;
        return builder;
    }

    @Override
    public final BaseModelBuilder toNodeEntry() {
        // Unlike builder, this method does not copy policy.
        return new VariantNode(this, 11);
    }

    @Override
    public final NodeBuilder toNode() {
        return new VariantNode(this, 11);
    }

    public VariantEleven(NodeBuilder parent) {
        super(parent);
    }

    /**
     * Also returned by VariantNode.list for kind 11.
     */
    public static final List EMPTY_LIST = Collections.emptyList();
    public static final Map EMPTY_MAP = Collections.emptyMap();
}
