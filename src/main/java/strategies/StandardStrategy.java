package strategies;

/**
 * Standard retries: at most maxAttempts attempts with the given backoff.
 */
public final class StandardStrategy {
    public static final Integer DEFAULT_POLICY = 3;

    public final Integer maxAttempts;
    public final TokenBackoff backoff;

    public StandardStrategy(Integer maxAttempts, TokenBackoff backoff) {
        this.maxAttempts = maxAttempts;
        this.backoff = backoff;
    }
}
