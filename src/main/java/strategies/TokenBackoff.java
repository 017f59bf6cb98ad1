package strategies;

import java.time.Duration;

/**
 * Backoff of a strategy that spends tokens from a bucket on each retry.
 */
public final class TokenBackoff extends Backoff {
    public TokenBackoff(Duration baseDelay, Duration maxDelay) {
        super(baseDelay, maxDelay);
    }
}
