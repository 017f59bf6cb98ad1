package ses.config;

import app.base.Entity;
import app.base.EntityBuilder;
import app.base.Model;
import app.base.ModelBuilder;
import app.builder.Builder;
import app.core.Buildable;
import app.core.BuildableBuilder;
import app.core.Settings;
import app.field.FieldContainer;
import app.model.NodeBuilder;
import ok.TypedNode;
import java.util.List;
import java.util.Map;

/**
 * The mutable builder for ConfigSetDescriptor. Its name and value are written directly or through
 * FieldSetter indices 0 and 1.
 */
public final class ConfigDraft extends NodeBuilder implements FieldContainer, Builder {

    public  String name;
    public  String value;

    /**
     * Field metadata comes from the descriptor's static tables, so draft and descriptor always
     * report the same fields.
     */
    @Override
    public final Map fieldsByName() {
        return ConfigSetDescriptor.configsByName;
    }

    /**
     * create, buildNode, buildModel and build each return a new descriptor, so one draft can build
     * several independent instances.
     */
    @Override
    public final Entity create() {
        return new ConfigSetDescriptor(this);
    }

    /**
     * Several names set the same inherited field because each interface declares its own setter.
     * All of them store the value as given and return this.
     */
    @Override
    public final ModelBuilder useOptionalNumber(Integer number) {
        this.optionalNumber = number;
        return this;
    }

    @Override
    public final NodeBuilder setFirstText(String text) {
        this.firstText = text;
        return this;
    }

    @Override
    public final NodeBuilder setNumber(int number) {
        this.number = number;
        return this;
    }

    @Override
    public final NodeBuilder setSecondText(String text) {
        this.secondText = text;
        return this;
    }

    @Override
    public final NodeBuilder setSettings(Settings settings) {
        this.settings = settings;
        return this;
    }

    @Override
    public final NodeBuilder setOptionalNumber(Integer number) {
        this.optionalNumber = number;
        return this;
    }

    @Override
    public final BuildableBuilder withNumber(int number) {
        this.number = number;
        return this;
    }

    @Override
    public final TypedNode buildNode() {
        return new ConfigSetDescriptor(this);
    }

    @Override
    public final Model buildModel() {
        return new ConfigSetDescriptor(this);
    }

    @Override
    public final EntityBuilder assignOptionalNumber(Integer number) {
        this.optionalNumber = number;
        return this;
    }

    @Override
    public final BuildableBuilder withSecondText(String text) {
        this.secondText = text;
        return this;
    }

    @Override
    public final BuildableBuilder withSettings(Settings settings) {
        this.settings = settings;
        return this;
    }

    @Override
    public final BuildableBuilder withFirstText(String text) {
        this.firstText = text;
        return this;
    }

    @Override
    public final List fields() {
        return ConfigSetDescriptor.descriptors;
    }

    @Override
    public final Buildable build() {
        return new ConfigSetDescriptor(this);
    }

    /**
     * The mode goes straight to the superclass; descriptors converting back to a draft pass 2.
     */
    public ConfigDraft(int mode) {
        super(mode);
    }

    public ConfigDraft(Buildable source, int mode) {
        super(source, mode);
    }

}
