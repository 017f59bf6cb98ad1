package strategies;

import java.time.Duration;

/**
 * Exponential backoff between retries: base delay doubled per attempt, capped at max delay.
 */
public class Backoff {
    public final Duration baseDelay;
    public final Duration maxDelay;

    public Backoff(Duration baseDelay, Duration maxDelay) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }
}
