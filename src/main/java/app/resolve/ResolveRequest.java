package app.resolve;

/**
 * A request a query resolves.
 */
public class ResolveRequest {
}
