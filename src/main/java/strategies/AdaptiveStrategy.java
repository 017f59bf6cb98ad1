/*
 * Holds the Backoff this strategy applies between retries, fixed at construction.
 */
package strategies;

public final class AdaptiveStrategy {
    public final Backoff backoff;

    public AdaptiveStrategy(Backoff backoff) {
        this.backoff = backoff;
    }
}
