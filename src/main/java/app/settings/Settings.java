/*
 * Provides a single shared DEFAULT Setting, which is an instance of this class.
 */
package app.settings;

import app.config.Setting;

public final class Settings implements Setting {
    public static final Setting DEFAULT = new Settings();
}
