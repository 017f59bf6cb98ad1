package telemetry;

/**
 * Telemetry worker of a component; BaseComponent.verify checks it.
 */
public class Worker {
    public void verify() {
    }
}
