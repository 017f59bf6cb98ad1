package fd;

import java.util.concurrent.TimeUnit;

/**
 * Unit of a duration, finest first, with the TimeUnit it stands for.
 */
public enum d_2 {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit a;

    d_2(TimeUnit unit) {
        this.a = unit;
    }
}
