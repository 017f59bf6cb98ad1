package conditions;

import limits.CapacityBuilder;

import logs.ClassLogger;

import java.time.Duration;

/**
 * The retry capacity: retries stop while it is used up.
 */
public final class CapacityLimiter {
    public static final ClassLogger log = new ClassLogger(CapacityLimiter.class.getName(), 4);

    public final int maxCapacity;
    public final Duration delay;

    public CapacityLimiter(CapacityBuilder builder) {
        this.maxCapacity = builder.maxCapacity;
        this.delay = builder.delay;
    }
}
