package app.request;

import text.ToStringBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A mutable mapping from {@link ExecutionAttribute} to an instance of that attribute.
 *
 * <p>
 * Attributes can be read via {@link #get(ExecutionAttribute)}.
 * 
 * <p>
 * Attributes can be added via {@link #put(ExecutionAttribute, Object)} and copied via {@link #builder()}.
 * 
 * @see ExecutionAttribute
 */
public class ExecutionAttributes implements app.builder.Modifier {
    public final HashMap attributes;

    public ExecutionAttributes() {
        attributes = new HashMap<>(32);
    }

    /**
     * Retrieve the value associated with the provided {@link ExecutionAttribute}, as read by the attribute's converter.
     */
    public final Object get(ExecutionAttribute key) {
        // The converter decides where in the map the value is read from; the key object is not
        // used as a map key here.
        return key.converter.get(this.attributes);
    }

    /**
     * Retrieve the value associated with the provided {@link ExecutionAttribute}. If the value is null, an
     * {@link Optional#empty()} is returned. This is useful when chaining methods like
     * {@link Optional#orElse(Object)}. If that behavior is not needed, use {@link #get(ExecutionAttribute)} (which returns
     * null) instead.
     */
    public final Optional getOptional(ExecutionAttribute key) {
        return Optional.ofNullable(this.get(key));
    }

    /**
     * Put a value into the execution attributes, returning this object for method chaining.
     *
     * <p>
     * <b>Example: Chaining multiple puts:</b>
     * 
     * <pre>{@code
     * executionAttributes.put(ATTR1, value1)
     *                    .put(ATTR2, value2);
     * }</pre>
     * 
     * <b>Example: Conditional putting:</b>
     * 
     * <pre>{@code
     * if (someCondition) {
     *     executionAttributes.put(ATTR1, value1);
     * }
     * executionAttributes.put(ATTR2, value2);
     * }</pre>
     */
    public ExecutionAttributes put(ExecutionAttribute key, Object value) {
        // What ends up in the map, and under which map key, is up to the key's converter.
        key.converter.put(this.attributes, value);
        return this;
    }

    /**
     * Create a builder containing the contents of this object.
     */
    @Override
    public app.builder.Builder builder() {
        return new AttributesBuilder(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o instanceof ExecutionAttributes) {
            Map rhs = ((ExecutionAttributes) o).attributes;
            return this.attributes != null ? this.attributes.equals(rhs) : rhs == null;
        } else {
            return false;
        }

    }

    @Override
    public final int hashCode() {
        // Hashes the same map that equals compares, so the two stay consistent.
        return this.attributes != null ? this.attributes.hashCode() : 0;
    }

    @Override
    public final String toString() {
        ToStringBuilder block = new ToStringBuilder("ExecutionAttributes");
        // Only keys are printed; values stay out of the text.
        block.add("attributes", this.attributes.keySet());
        return block.build();
    }

    public ExecutionAttributes(Map map) {
        // The given map is copied, so later changes to it do not affect this object. A null map
        // throws NullPointerException.
        this.attributes = new HashMap<>(map);
    }
}
