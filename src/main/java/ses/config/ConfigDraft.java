/*
 * Mutable builder for ConfigSetDescriptor. name and value are plain public fields, and the
 * inherited count, index, text, label and policy are set by chained with* methods that return
 * this. map and list hand out the descriptor's static field tables, whose setters fill name and
 * value through FieldSetter indices 0 and 1.
 */
package ses.config;

import app.base.NodeBuilder;
import app.base.Policy;
import app.builder.Builder;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.config.Model;
import app.model.BaseModel;
import app.model.BaseModelBuilder;
import java.util.List;
import java.util.Map;

public final class ConfigDraft extends BaseModelBuilder implements Builder {

    /**
     * Written by FieldSetter index 0, and copied to and from ConfigSetDescriptor by its
     * constructor and toBuilder; value below pairs with index 1.
     */
    public  String name;
    public  String value;

    @Override
    public final Map map() {
        // Returns the descriptor's shared unmodifiable map, not a copy.
        return ConfigSetDescriptor.configsByName;
    }

    /**
     * build, toNode, buildModel and toConfig each return a new descriptor, so one draft can build
     * several independent instances.
     */
    @Override
    public final Object build() {
        return new ConfigSetDescriptor(this);
    }

    /**
     * withCounter, withTotal and withCount all overwrite count, so only the last of them to run
     * takes effect.
     */
    @Override
    public final CounterBuilder withCounter(Integer number) {
        this.count = number;
        return this;
    }

    @Override
    public final BaseModelBuilder withLabel(String text) {
        this.label = text;
        return this;
    }

    @Override
    public final BaseModelBuilder withOffset(int number) {
        this.index = number;
        return this;
    }

    @Override
    public final BaseModelBuilder withText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public final BaseModelBuilder withPolicy(Policy settings) {
        this.policy = settings;
        return this;
    }

    @Override
    public final BaseModelBuilder withTotal(Integer number) {
        this.count = number;
        return this;
    }

    @Override
    public final NodeBuilder withIndex(int number) {
        this.index = number;
        return this;
    }

    @Override
    public final BaseModel toNode() {
        return new ConfigSetDescriptor(this);
    }

    @Override
    public final Model buildModel() {
        return new ConfigSetDescriptor(this);
    }

    @Override
    public final CountedBuilder withCount(Integer number) {
        this.count = number;
        return this;
    }

    /**
     * Writes the inherited text field, exactly as withText does, and leaves the name field above
     * untouched.
     */
    @Override
    public final NodeBuilder withName(String text) {
        this.text = text;
        return this;
    }

    @Override
    public final NodeBuilder withRule(Policy settings) {
        this.policy = settings;
        return this;
    }

    @Override
    public final NodeBuilder withTitle(String text) {
        this.label = text;
        return this;
    }

    @Override
    public final List list() {
        return ConfigSetDescriptor.descriptors;
    }

    @Override
    public final Config toConfig() {
        return new ConfigSetDescriptor(this);
    }

    public ConfigDraft(int mode) {
        super(mode);
    }

    /**
     * ConfigSetDescriptor.toBuilder calls this with mode 2, then sets name and value itself.
     */
    public ConfigDraft(Config source, int mode) {
        super(source, mode);
    }

}
