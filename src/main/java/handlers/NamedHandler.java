package handlers;

/**
 * A handler registered under a name.
 */
public class NamedHandler {
}
