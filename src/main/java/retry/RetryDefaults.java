/*
 * Each call builds a new backoff from the 100 ms base delay and the 20 s cap; legacy and adaptive
 * give a plain Backoff, standard gives a TokenBackoff.
 */
package retry;

import java.time.Duration;

import strategies.Backoff;
import strategies.TokenBackoff;

public final class RetryDefaults {
    public static Backoff legacyBackoff() {
        return new Backoff(RetryDelays.baseDelay, RetryConstants.maxBackoff);
    }

    public static TokenBackoff standardBackoff() {
        return new TokenBackoff(RetryDelays.baseDelay, RetryConstants.maxBackoff);
    }

    public static Backoff adaptiveBackoff() {
        return new Backoff(RetryDelays.baseDelay, RetryConstants.maxBackoff);
    }
}
