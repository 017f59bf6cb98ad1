package ses.config;

import app.base.EntityBuilder;
import app.base.ModelBuilder;
import app.builder.Modifier;
import app.core.BuildableBuilder;
import app.field.FieldDescriptor;
import app.logging.MixedHolder;
import app.model.DelegatingMapper;
import app.model.NodeBuilder;
import ok.TypedNode;
import app.protocol.Options;
import app.protocol.ValueType;
import app.protocol.ValueTypes;
import app.schema.FieldSpec;
import app.trait.HolderTrait;
import app.util.MapBiConsumerAdapter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable node with two string fields. Its field tables are built once at class load and
 * shared by every instance and by ConfigDraft.
 */
public final class ConfigSetDescriptor extends TypedNode implements Modifier {

    public final  String name;
    public final  String value;
    public static final List descriptors;
    public static final Map configsByName;

    static {
        // The array order fixes the order fields() returns: the configuration set name at 0 and
        // the event destination name at 1.
        FieldDescriptor[] fieldArray = new FieldDescriptor[2];
        ValueType valueType = ValueTypes.STRING;
        FieldSpec nameSpec = new FieldSpec(valueType);
        nameSpec.memberName = "ConfigurationSetName";
        FieldGetter nameGetter = new FieldGetter(19);
        nameSpec.getter = new DelegatingMapper(nameGetter, 16);
        // FieldSetter index 0 writes ConfigDraft.name and index 1 writes ConfigDraft.value, so
        // these indices must stay matched to the draft fields.
        FieldSetter fieldSetter = new FieldSetter(0);
        nameSpec.setter = new MapBiConsumerAdapter(fieldSetter, 17);
        MixedHolder holder = new MixedHolder(12, false);
        // The Options value is taken from the first holder and reused for the second, so both
        // fields share the same Options.PAYLOAD.
        Options options = (Options) (holder.primary = Options.PAYLOAD);
        holder.secondary = "ConfigurationSetName";
        nameSpec.addTrait(new HolderTrait(holder));
        FieldDescriptor nameField = fieldArray[0] = new FieldDescriptor(nameSpec);
        FieldSpec destinationSpec = new FieldSpec(valueType);
        destinationSpec.memberName = "EventDestinationName";
        FieldGetter destinationGetter = new FieldGetter(20);
        destinationSpec.getter = new DelegatingMapper(destinationGetter, 16);
        FieldSetter fieldSetter2 = new FieldSetter(1);
        destinationSpec.setter = new MapBiConsumerAdapter(fieldSetter2, 17);
        MixedHolder holder2 = new MixedHolder(12, false);
        holder2.primary = options;
        holder2.secondary = "EventDestinationName";
        destinationSpec.addTrait(new HolderTrait(holder2));
        FieldDescriptor destinationField = fieldArray[1] = new FieldDescriptor(destinationSpec);
        // fieldArray is not referenced after this point, so the list stays fixed.
        descriptors = Collections.unmodifiableList(Arrays.asList(fieldArray));
        // The map keys must match the memberName strings set above, or lookups by name miss the
        // field.
        HashMap hashMap = new HashMap();
        hashMap.put("ConfigurationSetName", nameField);
        hashMap.put("EventDestinationName", destinationField);
        configsByName = Collections.unmodifiableMap(hashMap);
    }

    /**
     * The strings are read once from the draft, so later edits to the draft do not change this
     * instance.
     */
    public ConfigSetDescriptor(ConfigDraft draft) {
        super(draft, 1);
        this.name = draft.name;
        this.value = draft.value;
    }

    @Override
    public final ConfigDraft toBuilder() {
        // Returns a fresh draft in mode 2, prefilled from this instance; all four conversions
        // below go through this method.
        ConfigDraft draft = new ConfigDraft(this, 2);
        draft.name = this.name;
        draft.value = this.value;
        return draft;
    }

    @Override
    public final List fields() {
        return descriptors;
    }

    @Override
    public final Map fieldsByName() {
        return configsByName;
    }

    @Override
    public final NodeBuilder toNodeBuilder() {
        return this.toBuilder();
    }

    @Override
    public final ModelBuilder toModelBuilder() {
        return this.toBuilder();
    }

    @Override
    public final EntityBuilder toEntityBuilder() {
        return this.toBuilder();
    }

    @Override
    public final BuildableBuilder toBuildableBuilder() {
        return this.toBuilder();
    }

}
