package config;

/**
 * Model record that a DelegatingMapper hands to its delegate.
 */
public class ConfigStatus {
}
