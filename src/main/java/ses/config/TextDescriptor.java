/*
 * A node type with one string member, Label, copied from a TextDraft; a static block builds its
 * field descriptor once, and list and map hand out that shared table.
 */
package ses.config;

import app.util.MapBiConsumerAdapter;
import ok.TypedNode;
import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.protocol.MarshallLocation;
import software.amazon.awssdk.core.protocol.MarshallingType;
import software.amazon.awssdk.core.traits.LocationTrait;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The immutable node that TextDraft builds, with its one string field, label; FieldSetter index 2
 * writes it into the draft.
 */
public final class TextDescriptor extends TypedNode {

    public final String label;
    public static final List descriptors;
    public static final Map descriptorsByName;

    static {
        // STRING field whose getter reads label and whose payload location name matches the member
        // name.
        SdkField labelField = SdkField.builder(MarshallingType.STRING).memberName("Label")
                .getter((Function) node -> ((TextDescriptor) node).label)
                .setter(new MapBiConsumerAdapter(new FieldSetter(2), 17))
                .traits(LocationTrait.builder().location(MarshallLocation.PAYLOAD).locationName("Label").build())
                .build();
        // The singleton list and map are immutable, so callers cannot add or replace fields.
        descriptors = Collections.singletonList(labelField);
        descriptorsByName = Collections.singletonMap("Label", labelField);
    }

    /**
     * The superclass receives the draft first; label is then copied from the same draft.
     */
    public TextDescriptor(TextDraft draft) {
        super(draft, 1);
        this.label = draft.label;
    }

    /**
     * Returns the same static list for every instance.
     */
    @Override
    public final List list() {
        return descriptors;
    }

    @Override
    public final Map map() {
        return descriptorsByName;
    }

}
