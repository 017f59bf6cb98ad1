package app.source;

/**
 * Source a component's secondary config is read from.
 */
public class ConfigSource {
}
