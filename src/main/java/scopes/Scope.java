package scopes;

/**
 * The scope an element is transformed in.
 */
public class Scope {
}
