package config;

import traits.TraitKind;

import java.util.EnumSet;
import java.util.Set;

/**
 * A member of a request or response and its traits.
 */
public final class FieldInfo {
    public final Set<TraitKind> traits = EnumSet.noneOf(TraitKind.class);

    public boolean hasTrait(TraitKind trait) {
        return traits.contains(trait);
    }
}
