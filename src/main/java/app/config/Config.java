package app.config;

/**
 * A configuration model.
 */
public interface Config {
}
