package telemetry;

/**
 * Pending telemetry of a component.
 */
public class Pending {
}
