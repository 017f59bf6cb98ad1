package jobs;

/**
 * Job state markers: PENDING means the job cannot complete yet.
 */
public final class JobStates {
    public static final Object PENDING = new Object();

    private JobStates() {
    }

    /** Returns the value a completed state stands for. */
    public static Object unbox(Object state) {
        return state;
    }
}
