package config;

import software.amazon.awssdk.core.traits.TraitType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A member of a request or response and its traits.
 */
public final class FieldInfo {
    public final Set<TraitType> traits = EnumSet.noneOf(TraitType.class);

    public boolean hasTrait(TraitType trait) {
        return traits.contains(trait);
    }
}
