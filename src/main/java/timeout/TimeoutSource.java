package timeout;

/**
 * Clock and deadline that PlatformSupport.computeTimeout reads.
 */
public interface TimeoutSource {
    long clockTicks();

    long deadlineNanos();

    /** The largest tick count to return, or -1 for no cap. */
    int maxValue();
}
