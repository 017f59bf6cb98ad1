package backoff;

public final class BackoffLimits {
    // Retries beyond this count no longer double the delay.
    public static final int CEILING = 30;
}
