package telemetry;

/**
 * Telemetry side of a component.
 */
public interface Telemetry {
    Worker getWorker();
}
