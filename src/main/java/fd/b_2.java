package fd;

/**
 * A duration kept as its packed raw value (see PlatformSupport.durationToNanos).
 */
public final class b_2 {
    public final long rawValue;

    public b_2(long rawValue) {
        this.rawValue = rawValue;
    }
}
