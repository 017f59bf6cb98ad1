/*
 * Holds the Backoff this strategy applies between retries, fixed at construction.
 */
package strategies;

public final class LegacyStrategy {
    public final Backoff backoff;

    public LegacyStrategy(Backoff backoff) {
        this.backoff = backoff;
    }
}
