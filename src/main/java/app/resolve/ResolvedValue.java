package app.resolve;

/**
 * The value a query resolves to.
 */
public class ResolvedValue {
}
