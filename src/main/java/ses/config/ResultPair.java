package ses.config;

import app.builder.Builder;
import app.field.FieldContainer;
import java.util.List;
import java.util.Map;

/**
 * A mutable holder whose first and second are also written by FieldSetter indices 20 and 21. Each
 * call to create hands it to a new PairDescriptor.
 */
public final class ResultPair implements FieldContainer, Builder {

    public SecondaryEntry second;
    public PrimaryEntry first;

    @Override
    public final Map fieldsByName() {
        return PairDescriptor.descriptorsByName;
    }

    @Override
    public final Object create() {
        return new PairDescriptor(this);
    }

    @Override
    public final List fields() {
        return PairDescriptor.descriptors;
    }

}
