package timeouts;

import java.time.Duration;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Picks the timeout in millis: the request's override when present, else the client's, else 0
 * (no timeout).
 */
public final class TimeoutResolver {
    private TimeoutResolver() {
    }

    public static long resolveMillis(Supplier override, Duration clientTimeout) {
        Optional<Duration> requested = (Optional<Duration>) override.get();
        Duration timeout = requested.orElse(clientTimeout);
        return timeout == null ? 0 : timeout.toMillis();
    }
}
