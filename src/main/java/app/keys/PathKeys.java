package app.keys;

import app.resolver.SettingKey;

/**
 * Key of the path prefixes.
 */
public final class PathKeys {
    public static final SettingKey PATH_PREFIX = new SettingKey("PathPrefix");

    private PathKeys() {
    }
}
