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
 * The mutable builder for TextDescriptor. Its label is written directly or through FieldSetter
 * indices 2 and 3, and its field metadata comes from TextDescriptor's static tables.
 */
public final class TextDraft extends NodeBuilder implements FieldContainer, Builder {

    public  String label;

    @Override
    public final Map fieldsByName() {
        return TextDescriptor.descriptorsByName;
    }

    /**
     * create, buildModel, buildNode and build each return a new TextDescriptor, so one draft can
     * build several independent instances.
     */
    @Override
    public final Entity create() {
        return new TextDescriptor(this);
    }

    @Override
    public final Model buildModel() {
        return new TextDescriptor(this);
    }

    /**
     * The setters below come in pairs from different interfaces that write the same inherited
     * field. Each stores the value as given and returns this for chaining.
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
        return new TextDescriptor(this);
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
        return TextDescriptor.descriptors;
    }

    @Override
    public final Buildable build() {
        return new TextDescriptor(this);
    }

    /**
     * The mode goes straight to the superclass.
     */
    public TextDraft(int mode) {
        super(mode);
    }

    public TextDraft(Buildable source, int mode) {
        super(source, mode);
    }

}
