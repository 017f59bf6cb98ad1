package config;

/**
 * The settings a creator is configured with.
 */
public class MapperSettings {
}
