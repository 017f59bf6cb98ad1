package app.request;

import java.util.Map;

/**
 * An {@link ExecutionAttributes} that cannot be modified through {@link #put(ExecutionAttribute, Object)}.
 */
public final class UnmodifiableAttributes extends ExecutionAttributes {
    /**
     * Always throws, since this object cannot be modified.
     */
    @Override
    public ExecutionAttributes put(ExecutionAttribute key, Object value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Create a builder containing the contents of this object.
     */
    @Override
    public app.builder.Builder builder() {
        // The builder is kind 0, so building it gives a modifiable ExecutionAttributes with the
        // same entries.
        return new AttributesBuilder(this);
    }

    public UnmodifiableAttributes(Map handlers) {
        super(handlers);
    }
}
