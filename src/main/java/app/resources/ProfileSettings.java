package app.resources;

import java.util.function.Supplier;

/**
 * Where a setting is read from: the profile file and the profile name (value).
 */
public final class ProfileSettings {
    public Supplier profileFile;
    public String value;
}
