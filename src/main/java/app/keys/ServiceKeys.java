package app.keys;

import app.resolver.SettingKey;

/**
 * Key of the service signing name.
 */
public final class ServiceKeys {
    public static final SettingKey SERVICE_NAME = new SettingKey("ServiceSigningName");

    private ServiceKeys() {
    }
}
