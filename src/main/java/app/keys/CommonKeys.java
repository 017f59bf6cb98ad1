/*
 * Holds four shared SettingKey constants, each named by a fixed string; the private constructor
 * prevents instances, so the class acts only as a namespace.
 */
package app.keys;

import app.resolver.SettingKey;

/**
 * Keys of the signing settings that a ConfigBuilder holds.
 */
public final class CommonKeys {
    public static final SettingKey CHECKSUM = new SettingKey("Checksum");
    public static final SettingKey DOUBLE_URL_ENCODE = new SettingKey("DoubleUrlEncode");
    public static final SettingKey NORMALIZE_PATH = new SettingKey("NormalizePath");
    public static final SettingKey SIGNING_REGION = new SettingKey("SigningRegion");

    private CommonKeys() {
    }
}
