package sdk;

import java.time.Duration;

/**
 * Per-request overrides of the client's timeouts; null means not overridden.
 */
public class RequestOverrides {
    public Duration apiCallTimeout;
    public Duration executionTimeout;
}
