package metrics;

/**
 * Metrics of a component.
 */
public class Metrics {
}
