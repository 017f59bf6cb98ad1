/*
 * A retry policy frozen from a builder: the constructor copies each builder field into a final
 * field.
 */
package retryconfig;

import backoff.JitterBackoff;

import conditions.CapacityLimiter;
import conditions.RetryCondition;

/**
 * A retry policy: how many retries, their backoffs, when to retry and the retry capacity.
 */
public final class RetryConfig {
    public final int maxRetries;
    public final boolean enabled;
    public final JitterBackoff backoff;
    public final JitterBackoff throttlingBackoff;
    public final RetryCondition condition;
    public final CapacityLimiter capacityLimiter;

    /**
     * Later builder changes leave this config as it was, though the backoff, condition and limiter
     * objects stay shared with the builder.
     */
    public RetryConfig(RetryConfigBuilder builder) {
        this.maxRetries = builder.maxRetries;
        this.enabled = builder.enabled;
        this.backoff = builder.backoff;
        this.throttlingBackoff = builder.throttlingBackoff;
        this.condition = builder.condition;
        this.capacityLimiter = builder.capacityLimiter;
    }
}
