package app.resolve;

/**
 * The context a query is resolved in.
 */
public class ResolveContext {
}
