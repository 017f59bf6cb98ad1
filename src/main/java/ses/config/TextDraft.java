/*
 * Mutable builder for TextDescriptor. It holds a single label string plus the inherited count,
 * index, text and policy, all set by chained methods that return this. map and list return
 * TextDescriptor's static tables, and FieldSetter indices 2 and 3 also write label.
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

public final class TextDraft extends BaseModelBuilder implements Builder {

    /**
     * Declared in this class, so this.label in withLabel and withTitle and FieldSetter's TextDraft
     * cast all refer to this field.
     */
    public  String label;

    @Override
    public final Map map() {
        // Returns TextDescriptor's shared map by reference.
        return TextDescriptor.descriptorsByName;
    }

    /**
     * build, buildModel, toNode and toConfig each return a new TextDescriptor, so one draft can
     * build several independent instances.
     */
    @Override
    public final Object build() {
        return new TextDescriptor(this);
    }

    @Override
    public final Model buildModel() {
        return new TextDescriptor(this);
    }

    /**
     * withCounter, withTotal and withCount share the count field, so the last call wins.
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
        // withOffset and withIndex both store into index.
        this.index = number;
        return this;
    }

    @Override
    public final BaseModel toNode() {
        return new TextDescriptor(this);
    }

    @Override
    public final CountedBuilder withCount(Integer number) {
        this.count = number;
        return this;
    }

    /**
     * Writes text, not label; use withLabel or withTitle to set label.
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

    /**
     * Same write as withLabel, returned as NodeBuilder.
     */
    @Override
    public final NodeBuilder withTitle(String text) {
        this.label = text;
        return this;
    }

    @Override
    public final List list() {
        return TextDescriptor.descriptors;
    }

    @Override
    public final Config toConfig() {
        return new TextDescriptor(this);
    }

    public TextDraft(int mode) {
        super(mode);
    }

    /**
     * Starts from an existing Config source and passes mode straight to the superclass.
     */
    public TextDraft(Config source, int mode) {
        super(source, mode);
    }

}
