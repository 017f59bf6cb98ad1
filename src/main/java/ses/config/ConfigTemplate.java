/*
 * A template with no fields that converts back into a ConfigBuilder of kind 0, which builds
 * ConfigTemplate again. fields and fieldsByName return shared immutable empty collections.
 */
package ses.config;

import app.base.EntityBuilder;
import app.base.Model;
import app.base.ModelBuilder;
import app.builder.Builder;
import app.builder.Modifier;
import app.core.BuildableBuilder;
import app.model.NodeBuilder;
import ok.TypedNode;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConfigTemplate extends TypedNode implements Modifier {

    /**
     * Collections.EMPTY_LIST is a raw, shared immutable list, and ConfigBuilder returns this same
     * reference for kind 0.
     */
    public static final List emptyList = Collections.EMPTY_LIST;
    public static final Map emptyMap = Collections.EMPTY_MAP;

    @Override
    public final Builder toBuilder() {
        // The (Model) cast selects the ConfigBuilder(Model, int) overload. settings is then copied
        // across by hand, as toModelBuilder and toEntityBuilder also do.
        ConfigBuilder builder = new ConfigBuilder((Model) this, 0);
        builder.settings = this.settings;
        return builder;
    }

    @Override
    public final List fields() {
        return emptyList;
    }

    @Override
    public final Map fieldsByName() {
        return emptyMap;
    }

    @Override
    public final NodeBuilder toNodeBuilder() {
        // Unlike toBuilder, this method and toBuildableBuilder assign no settings after
        // construction.
        return new ConfigBuilder(this, 0);
    }

    public ConfigTemplate(BuildableBuilder builder, int mode) {
        super(builder, mode);
    }

    @Override
    public final ModelBuilder toModelBuilder() {
        NodeBuilder builder = new ConfigBuilder((Model) this, 0);
        builder.settings = this.settings;
        return builder;
    }

    @Override
    public final EntityBuilder toEntityBuilder() {
        NodeBuilder builder = new ConfigBuilder((Model) this, 0);
        builder.settings = this.settings;
        return builder;
    }

    @Override
    public final BuildableBuilder toBuildableBuilder() {
        return new ConfigBuilder(this, 0);
    }

}
