/*
 * Holds the policy that the RetryAdapter constructor copies into its config.
 */
package retry;

import retryconfig.RetryConfig;

public final class RetryAdapterBuilder {
    public RetryConfig config;
}
