/*
 * Holds name and value as final copies taken from a ConfigDraft, and converts back by filling a
 * new draft. A static block defines two string SdkField entries, ConfigurationSetName and
 * EventDestinationName, placed in the payload. It publishes them as an unmodifiable list and a
 * name-keyed map that all instances and ConfigDraft share. Every builder-returning method
 * delegates to toBuilder.
 */
package ses.config;

import app.base.NodeBuilder;
import app.builder.Builder;
import app.builder.Modifier;
import app.config.CounterBuilder;
import app.model.BaseModelBuilder;
import app.model.DelegatingMapper;
import ok.TypedNode;
import app.util.MapBiConsumerAdapter;
import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.protocol.MarshallLocation;
import software.amazon.awssdk.core.protocol.MarshallingType;
import software.amazon.awssdk.core.traits.LocationTrait;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigSetDescriptor extends TypedNode implements Modifier {

    public final  String name;
    public final  String value;
    public static final List descriptors;
    public static final Map configsByName;

    static {
        // Array position fixes the list order: slot 0 is ConfigurationSetName and slot 1 is
        // EventDestinationName.
        SdkField[] fieldArray = new SdkField[2];
        MarshallingType valueType = MarshallingType.STRING;
        SdkField.Builder nameSpec = SdkField.builder(valueType);
        nameSpec.memberName("ConfigurationSetName");
        FieldGetter nameGetter = new FieldGetter(19);
        nameSpec.getter(new DelegatingMapper(nameGetter, 16));
        // FieldSetter index 0 writes ConfigDraft.name, so the ConfigurationSetName entry fills
        // name; index 1 below fills value.
        FieldSetter fieldSetter = new FieldSetter(0);
        nameSpec.setter(new MapBiConsumerAdapter(fieldSetter, 17));
        LocationTrait.Builder holder = LocationTrait.builder();
        // The location is taken for the first holder and reused for the second, so both
        // fields share the same MarshallLocation.PAYLOAD.
        MarshallLocation options = MarshallLocation.PAYLOAD;
        holder.location(options);
        holder.locationName("ConfigurationSetName");
        nameSpec.traits(holder.build());
        SdkField nameField = fieldArray[0] = nameSpec.build();
        SdkField.Builder destinationSpec = SdkField.builder(valueType);
        destinationSpec.memberName("EventDestinationName");
        FieldGetter destinationGetter = new FieldGetter(20);
        destinationSpec.getter(new DelegatingMapper(destinationGetter, 16));
        FieldSetter fieldSetter2 = new FieldSetter(1);
        destinationSpec.setter(new MapBiConsumerAdapter(fieldSetter2, 17));
        LocationTrait.Builder holder2 = LocationTrait.builder();
        holder2.location(options);
        holder2.locationName("EventDestinationName");
        destinationSpec.traits(holder2.build());
        SdkField destinationField = fieldArray[1] = destinationSpec.build();
        // The unmodifiable wrapper makes add or set on the list throw
        // UnsupportedOperationException.
        descriptors = Collections.unmodifiableList(Arrays.asList(fieldArray));
        HashMap hashMap = new HashMap();
        hashMap.put("ConfigurationSetName", nameField);
        hashMap.put("EventDestinationName", destinationField);
        // The keys are the exact member names, so any other string looks up null.
        configsByName = Collections.unmodifiableMap(hashMap);
    }

    /**
     * Copies the draft's strings at construction, so later edits to the draft do not reach this
     * object.
     */
    public ConfigSetDescriptor(ConfigDraft draft) {
        super(draft, 1);
        this.name = draft.name;
        this.value = draft.value;
    }

    @Override
    public final ConfigDraft toBuilder() {
        // Makes a fresh draft each call, with mode 2, so changes to it cannot alter this
        // descriptor's final name or value.
        ConfigDraft draft = new ConfigDraft(this, 2);
        draft.name = this.name;
        draft.value = this.value;
        return draft;
    }

    @Override
    public final List list() {
        return descriptors;
    }

    @Override
    public final Map map() {
        return configsByName;
    }

    /**
     * toNodeEntry, toBuilderWithCount, builder and toNode each return a new draft from toBuilder,
     * typed for their own interface.
     */
    @Override
    public final BaseModelBuilder toNodeEntry() {
        return this.toBuilder();
    }

    @Override
    public final CounterBuilder toBuilderWithCount() {
        return this.toBuilder();
    }

    @Override
    public final Builder builder() {
        return this.toBuilder();
    }

    @Override
    public final NodeBuilder toNode() {
        return this.toBuilder();
    }

}
