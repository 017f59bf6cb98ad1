package app.request;

import checks.Failures;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class defines a key that can be associated with a value when added to an {@link ExecutionAttributes} object.
 * 
 * <p>
 * This can be instantiated directly or through the use of the {@link ExecutionAttribute#createAttribute(String, ExecutionAttribute)}
 * method.
 */
public final class ExecutionAttribute {
    // Every attribute is registered by name so that duplicate ExecutionAttribute names are rejected.
    public static final ConcurrentHashMap registry = new ConcurrentHashMap<>();
    public final String name;
    public final MappingStore converter;

    /**
     * Create an execution attribute with the given name that uses the specified converter.
     * 
     * @param name The name of this attribute.
     * @param converter Controls how the value is read and written by {@link ExecutionAttributes}; a default one is used
     *        when null.
     */
    public ExecutionAttribute(String name, MappingStore converter) {
        this.name = name;
        this.converter = converter != null ? converter : new support.Settings(this, 24);

        // putIfAbsent keeps the first attribute registered under a name, and the map keeps
        // pointing at it when a duplicate arrives. A null name throws NullPointerException here,
        // because ConcurrentHashMap rejects null keys.
        ExecutionAttribute other = (ExecutionAttribute) registry.putIfAbsent(name, this);
        if (other != null) {
            Failures.fail("No duplicate ExecutionAttribute names allowed but both ExecutionAttributes " + Integer.toHexString(
                    System.identityHashCode(other)) + " and " + Integer.toHexString(System.identityHashCode(this)) + " have the same name: " + name + ". "
                    + "ExecutionAttributes should be referenced from a shared static constant to protect against erroneous or unexpected collisions.");
            // If fail returns normally, throwing null raises a NullPointerException, so a
            // duplicate is never handed back to the caller.
            throw null;
        }
    }

    /**
     * Create an attribute with the given name whose converter is built from another execution attribute.
     *
     * @param name The name of the child attribute.
     * @param parent The parent attribute.
     * @return The child attribute.
     */
    public static app.resources.ResourceHolder createAttribute(String name, ExecutionAttribute parent) {
        // Returns a ResourceHolder, not an ExecutionAttribute; the parent reaches it only inside
        // the IndexedCallback.
        return new app.resources.ResourceHolder(name, new callbacks.IndexedCallback(parent, 26));
    }

    /**
     * Equality uses the name and the exact class, matching the name-keyed registry; hashCode
     * hashes the same name.
     */
    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        } else if (rhs == null || this.getClass() != rhs.getClass()) {
            return false;
        } else {
            ExecutionAttribute rhsAttribute = (ExecutionAttribute) rhs;
            return rhsAttribute.name.equals(this.name);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
