package retry;

import retryconfig.RetryConfig;

/**
 * A retry strategy that follows a retry policy.
 */
public final class RetryAdapter {
    public final RetryConfig config;

    public RetryAdapter(RetryAdapterBuilder builder) {
        this.config = builder.config;
    }
}
