/*
 * Fixed delays; of these, RetryDefaults uses only baseDelay, as the base of every backoff.
 */
package retry;

import java.time.Duration;

public final class RetryDelays {
    public static final Duration baseDelay = Duration.ofMillis(100);
    public static final Duration throttledBaseDelay = Duration.ofMillis(500);
    public static final Duration capacityDelay = Duration.ofMillis(5);
}
