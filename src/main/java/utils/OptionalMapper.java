package utils;

import profiles.ProfileFile;

import java.util.Optional;
import java.util.function.Function;

/**
 * Kind 13 finds the services section of the given name in the profile file.
 */
public final class OptionalMapper implements Function {
    public final Optional profileFile;
    public final int kind;

    public OptionalMapper(Optional profileFile, int kind) {
        this.profileFile = profileFile;
        this.kind = kind;
    }

    @Override
    public Object apply(Object name) {
        return ((ProfileFile) profileFile.get()).servicesSection((String) name);
    }
}
