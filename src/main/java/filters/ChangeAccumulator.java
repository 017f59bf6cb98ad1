package filters;

/**
 * Collects the child changes a filter makes.
 */
public class ChangeAccumulator {
}
