package ses.config;

import app.builder.Builder;
import software.amazon.awssdk.core.SdkPojo;
import java.util.List;
import java.util.Map;

/**
 * A mutable holder whose first and second are also written by FieldSetter indices 20 and 21. Each
 * call to build hands it to a new PairDescriptor.
 */
public final class ResultPair implements SdkPojo, Builder {

    public SecondaryEntry second;
    public PrimaryEntry first;

    @Override
    public final Map sdkFieldNameToField() {
        return PairDescriptor.descriptorsByName;
    }

    @Override
    public final Object build() {
        return new PairDescriptor(this);
    }

    @Override
    public final List sdkFields() {
        return PairDescriptor.descriptors;
    }

}
