/*
 * Describes a two-member payload object: a static block builds one field descriptor per member,
 * and the constructor copies both members from a ResultPair. The descriptor tables are static and
 * shared by every instance.
 */
package ses.config;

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
import java.util.function.Function;

/**
 * The immutable pair that ResultPair builds; its two entries are set through FieldSetter indices
 * 20 and 21.
 */
public final class PairDescriptor {

    public final PrimaryEntry first;
    public final SecondaryEntry second;
    public static final List descriptors;
    public static final Map descriptorsByName;

    static {
        // Each getter casts its argument, so passing any other type throws ClassCastException.
        SdkField first = field("First", pair -> ((PairDescriptor) pair).first, 20);
        SdkField second = field("Second", pair -> ((PairDescriptor) pair).second, 21);
        // List order is First then Second; the map finds the same descriptor by member name, and
        // both tables are read-only.
        descriptors = Collections.unmodifiableList(Arrays.asList(first, second));
        HashMap hashMap = new HashMap();
        hashMap.put("First", first);
        hashMap.put("Second", second);
        descriptorsByName = Collections.unmodifiableMap(hashMap);
    }

    /**
     * Builds an SDK_POJO field whose payload location name equals its member name and whose setter
     * wraps FieldSetter at the given index.
     */
    private static SdkField field(String name, Function getter, int setterIndex) {
        return SdkField.builder(MarshallingType.SDK_POJO).memberName(name).getter(getter)
                .setter(new MapBiConsumerAdapter(new FieldSetter(setterIndex), 17))
                .traits(LocationTrait.builder().location(MarshallLocation.PAYLOAD).locationName(name).build())
                .build();
    }

    public PairDescriptor(ResultPair pair) {
        this.first = pair.first;
        this.second = pair.second;
    }

}
