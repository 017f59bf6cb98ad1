/*
 * Describes a model with a name, a string-to-string property map and a description to the AWS SDK
 * marshalling layer. The static block builds one SdkField per member, each placed in the payload
 * under the member's name, and publishes them both as an ordered list and as a map keyed by member
 * name. Instances take their three values from a ConfigBuilder, and toBuilder copies them back out
 * so that a changed copy can be built.
 */
package ok;

import app.model.FieldSetter;

import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.SdkPojo;
import software.amazon.awssdk.core.protocol.MarshallLocation;
import software.amazon.awssdk.core.protocol.MarshallingType;
import software.amazon.awssdk.core.traits.LocationTrait;
import software.amazon.awssdk.core.traits.MapTrait;
import software.amazon.awssdk.utils.builder.ToCopyableBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cognito Identity configuration model: name, description and properties.
 */
public class Config extends AbstractRecord implements SdkPojo, ToCopyableBuilder<ConfigBuilder, Config> {
    public String name;
    public java.util.Map properties;
    public String description;

    public static final List entries;
    public static final Map entriesByName;

    static {
        // Getters follow PropertyExtractor 3 to 5, setters FieldSetter 27, 28 and its default.
        SdkField name = field(MarshallingType.STRING, "Name", new PropertyExtractor(3), new FieldSetter(27));
        // Properties is built by hand because it needs a MapTrait: each entry is written with
        // "key" and "value" names, and each value is a STRING field with no getter or setter.
        SdkField properties = SdkField.builder(MarshallingType.MAP).memberName("Properties")
                .getter(new PropertyExtractor(4)).setter(new FieldSetter(28))
                .traits(LocationTrait.builder().location(MarshallLocation.PAYLOAD).locationName("Properties").build(),
                        MapTrait.builder().keyLocationName("key").valueLocationName("value")
                                .valueFieldInfo(field(MarshallingType.STRING, "value", null, null)).build())
                .build();
        SdkField description = field(MarshallingType.STRING, "Description", new PropertyExtractor(5), new FieldSetter(29));
        // The list fixes the order Name, Properties, Description, which sdkFields returns; both
        // collections are read-only once the class is initialised.
        entries = Collections.unmodifiableList(Arrays.asList(name, properties, description));
        Map entriesMap = new HashMap();
        entriesMap.put("Name", name);
        entriesMap.put("Properties", properties);
        entriesMap.put("Description", description);
        entriesByName = Collections.unmodifiableMap(entriesMap);
    }

    /**
     * Shared builder for plain members; null getter and setter are passed straight through, as the
     * map value field does.
     */
    private static SdkField field(MarshallingType type, String memberName, PropertyExtractor getter, FieldSetter setter) {
        return SdkField.builder(type).memberName(memberName).getter(getter).setter(setter)
                .traits(LocationTrait.builder().location(MarshallLocation.PAYLOAD).locationName(memberName).build()).build();
    }

    public Config(ConfigBuilder builder) {
        super(builder);
        this.name = builder.name;
        this.properties = builder.properties;
        this.description = builder.description;
    }

    @Override
    public final List sdkFields() {
        return entries;
    }

    @Override
    public final ConfigBuilder toBuilder() {
        // Whatever ConfigBuilder(this) sets, these assignments leave the builder holding this
        // instance's three values; properties is the same map object, not a copy.
        ConfigBuilder builder = new ConfigBuilder(this);
        builder.name = this.name;
        builder.properties = this.properties;
        builder.description = this.description;
        return builder;
    }
}
