package app.config;

/**
 * A built model.
 */
public interface Model {
}
