/*
 * Holds the values a model builder fills before building. A builder made from a BaseModel starts
 * with that model's count, index, label, text and policy; one made from any other Config starts
 * empty. Subclasses supply the setters and the build methods.
 */
package app.model;

import java.util.List;
import java.util.Map;

import app.base.NodeBuilder;
import app.base.Policy;
import app.builder.Builder;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.config.Model;

/**
 * Fields and setters of a model builder; a builder made from a model starts with its values.
 */
public abstract class BaseModelBuilder implements NodeBuilder, Builder, CountedBuilder, CounterBuilder {
    public Integer count;
    public int index;
    public String label;
    public String text;
    public Policy policy;

    /**
     * This constructor ignores its int argument; a subclass keeps it if it needs it.
     */
    protected BaseModelBuilder(int unused) {
    }

    protected BaseModelBuilder(Config parent, int unused) {
        // If the parent is not a BaseModel, every field keeps its default: null, or 0 for index.
        if (parent instanceof BaseModel) {
            BaseModel model = (BaseModel) parent;
            this.count = model.count;
            this.index = model.index;
            this.label = model.label;
            this.text = model.text;
            this.policy = model.policy;
        }
    }

    public abstract BaseModelBuilder withOffset(int offset);

    public abstract BaseModelBuilder withPolicy(Policy policy);

    public abstract BaseModelBuilder withText(String text);

    public abstract BaseModelBuilder withTotal(Integer total);

    public abstract BaseModelBuilder withLabel(String label);

    public abstract List list();

    public abstract Map map();

    public abstract Config toConfig();

    public abstract BaseModel toNode();

    public abstract Model buildModel();
}
