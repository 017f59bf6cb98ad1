package config;

import profiles.SettingsBuilder;

/**
 * Request compression: whether it is enabled, and the smallest size in bytes it applies to.
 */
public final class ThresholdSettings {
    public final Boolean enabled;
    public final Integer threshold;

    public ThresholdSettings(SettingsBuilder builder) {
        this.enabled = (Boolean) builder.first;
        this.threshold = (Integer) builder.second;
    }
}
