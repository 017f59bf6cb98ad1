/*
 * Shared retry limits and the codes that count as retryable or throttling; both code sets are
 * unmodifiable, so adding to them throws.
 */
package retry;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class RetryConstants {
    /**
     * Cap given to every backoff that RetryDefaults builds.
     */
    public static final Duration maxBackoff = Duration.ofSeconds(20);
    /**
     * Elements are boxed Integers, so contains only matches an Integer argument, never a Long such
     * as 500L.
     */
    public static final Set retryableCodes = Collections.unmodifiableSet(new HashSet(Arrays.asList(500, 502, 503, 504)));
    public static final Set throttlingCodes = Collections.unmodifiableSet(new HashSet(Arrays.asList(
            "Throttling", "ThrottlingException", "ThrottledException", "RequestThrottledException",
            "TooManyRequestsException", "ProvisionedThroughputExceededException", "TransactionInProgressException",
            "RequestLimitExceeded", "BandwidthLimitExceeded", "LimitExceededException", "RequestThrottled",
            "SlowDown", "PriorRequestNotComplete", "EC2ThrottledException")));
}
