package telemetry;

/**
 * Holds the telemetry worker of a component.
 */
public class Holder {
    public Worker worker;

    /** Fails when there is no worker to use. */
    public static void requireReady(Worker worker) {
        if (worker == null) {
            throw new IllegalStateException("No telemetry worker");
        }
    }
}
