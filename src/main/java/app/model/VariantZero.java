/*
 * Model for kind 0: list and map return shared empty constants, and the builder methods create
 * VariantNode builders of kind 0, which VariantNode's build methods turn back into a VariantZero.
 * builder, toBuilder and toBuilderWithCount copy policy onto the new builder; toNodeEntry and
 * toNode skip that copy.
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

public final class VariantZero extends BaseModel implements Modifier {

    /**
     * The Config cast selects the VariantNode constructor that takes a Config parent.
     */
    @Override
    public final Builder builder() {
        VariantNode node = new VariantNode((Config) this, 0);
        node.policy = policy;
        return node;
    }

    @Override
    public final List list() {
        // Always returns the same immutable empty list, which throws UnsupportedOperationException
        // if a caller tries to add.
        return EMPTY_LIST;
    }

    @Override
    public final Map map() {
        return EMPTY_MAP;
    }

    @Override
    public final CountedBuilder toBuilder() {
        BaseModelBuilder builder = new VariantNode((Config) this, 0);
        builder.policy = policy;
        return builder;
    }

    @Override
    public final CounterBuilder toBuilderWithCount() {
        BaseModelBuilder builder = new VariantNode((Config) this, 0);
        builder.policy = policy;
        return builder;
    }

    @Override
    public final BaseModelBuilder toNodeEntry() {
        // Unlike builder, this method does not copy policy.
        return new VariantNode(this, 0);
    }

    @Override
    public final NodeBuilder toNode() {
        return new VariantNode(this, 0);
    }

    public VariantZero(NodeBuilder parent) {
        super(parent);
    }

    /**
     * Also returned by VariantNode.list for kind 0.
     */
    public static final List EMPTY_LIST = Collections.emptyList();
    public static final Map EMPTY_MAP = Collections.emptyMap();
}
