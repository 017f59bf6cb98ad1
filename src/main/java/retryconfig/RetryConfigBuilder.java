/*
 * Mutable fields holding Java defaults, 0, false and null, until set; the RetryConfig constructor
 * reads them all once.
 */
package retryconfig;

import backoff.JitterBackoff;

import conditions.CapacityLimiter;
import conditions.RetryCondition;

public final class RetryConfigBuilder {
    public int maxRetries;
    public boolean enabled;
    public JitterBackoff backoff;
    public JitterBackoff throttlingBackoff;
    public RetryCondition condition;
    public CapacityLimiter capacityLimiter;
}
