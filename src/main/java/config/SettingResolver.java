package config;

import core.SystemSetting;

import java.util.Optional;

/**
 * Resolves a setting: the system property wins over the environment variable.
 */
public final class SettingResolver {
    private SettingResolver() {
    }

    public static Optional resolve(SystemSetting setting) {
        String value = System.getProperty(setting.property);
        return Optional.ofNullable(value != null ? value : System.getenv(setting.environmentVariable));
    }
}
