/*
 * A concrete model builder in which two families of setter names write the same five inherited
 * fields. build() hands the builder to a TypedNode whose kind comes from variant.
 */
package app.model;

import app.base.NodeBuilder;
import app.base.Policy;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.config.Model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ok.TypedNode;

/**
 * Builder of ok.TypedNode with no fields of its own: variant 1 builds the kind-0 node, every other
 * variant the kind-1 node, so that toBuilder() then build() gives the same kind back. Each setter
 * stores into the inherited field of its name and returns this.
 */
public class j0_2 extends BaseModelBuilder {

    /**
     * Kept here because build() picks the node kind from it; the base constructors ignore the
     * value.
     */
    public final int variant;

    public j0_2(int variant) {
        super(variant);
        this.variant = variant;
    }

    public j0_2(Config parent, int variant) {
        super(parent, variant);
        this.variant = variant;
    }

    @Override
    public Object build() {
        // For example, variant 1 gives a TypedNode of kind 0, and variant 0 or 5 gives kind 1.
        return new TypedNode(this, variant == 1 ? 0 : 1);
    }

    @Override
    public Config toConfig() {
        // toConfig, toNode and buildModel each call build(), so every call makes a new node; two
        // calls give two different nodes.
        return (Config) build();
    }

    @Override
    public BaseModel toNode() {
        return (BaseModel) build();
    }

    @Override
    public Model buildModel() {
        return (Model) build();
    }

    @Override
    public List list() {
        // The list is empty whatever fields have been set.
        return Collections.EMPTY_LIST;
    }

    @Override
    public Map map() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public BaseModelBuilder withOffset(int offset) {
        // withOffset and withIndex both write index, so the last call wins whichever name it used.
        this.index = offset;
        return this;
    }

    @Override
    public NodeBuilder withIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public BaseModelBuilder withPolicy(Policy policy) {
        // withPolicy and withRule both write policy.
        this.policy = policy;
        return this;
    }

    @Override
    public NodeBuilder withRule(Policy rule) {
        this.policy = rule;
        return this;
    }

    @Override
    public BaseModelBuilder withText(String text) {
        // withText and withName both write text.
        this.text = text;
        return this;
    }

    @Override
    public NodeBuilder withName(String name) {
        this.text = name;
        return this;
    }

    @Override
    public BaseModelBuilder withLabel(String label) {
        // withLabel and withTitle both write label.
        this.label = label;
        return this;
    }

    @Override
    public NodeBuilder withTitle(String title) {
        this.label = title;
        return this;
    }

    @Override
    public BaseModelBuilder withTotal(Integer total) {
        // withTotal, withCount and withCounter all write count, and null is kept as it is.
        this.count = total;
        return this;
    }

    @Override
    public CountedBuilder withCount(Integer count) {
        this.count = count;
        return this;
    }

    @Override
    public CounterBuilder withCounter(Integer counter) {
        this.count = counter;
        return this;
    }
}
