/*
 * Reads the one named property from the profile passed to apply. The argument must be a
 * ConfigSource, or the cast throws ClassCastException.
 */
package suppliers;

import profiles.ConfigSource;

import java.util.function.Function;

/**
 * Kind 2 reads one property of a profile.
 */
public final class ProfileLookup implements Function {
    /**
     * The property name, fixed at construction and asked of every profile.
     */
    public final String property;
    public final int kind;

    public ProfileLookup(String property, int kind) {
        this.property = property;
        this.kind = kind;
    }

    @Override
    public Object apply(Object profile) {
        return ((ConfigSource) profile).getProperty(property);
    }
}
