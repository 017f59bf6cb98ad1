package app.definition;

/**
 * A definition; EmptyConfig is the one without members.
 */
public interface Definition {
}
