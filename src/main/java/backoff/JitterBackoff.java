package backoff;

import profiles.SettingsBuilder;

import strategies.Backoff;

import java.time.Duration;

/**
 * Exponential backoff with full jitter: base delay (first) and max delay (second).
 */
public final class JitterBackoff extends Backoff {
    public static final Duration DEFAULT_DELAY = Duration.ofMillis(100);

    public JitterBackoff(SettingsBuilder builder) {
        super((Duration) builder.first, (Duration) builder.second);
    }
}
