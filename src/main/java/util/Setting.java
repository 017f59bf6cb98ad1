package util;

/**
 * A setting read from a system property, else an environment variable, else its default.
 */
public final class Setting {
    public final String systemProperty;
    public final String environmentVariable;
    public final String defaultValue;

    public Setting(String systemProperty, String environmentVariable, String defaultValue) {
        this.systemProperty = systemProperty;
        this.environmentVariable = environmentVariable;
        this.defaultValue = defaultValue;
    }

    public String stringValue() {
        String value = System.getProperty(systemProperty);
        if (value == null) {
            value = System.getenv(environmentVariable);
        }
        return value != null ? value : defaultValue;
    }
}
