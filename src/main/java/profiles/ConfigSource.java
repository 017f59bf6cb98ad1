package profiles;

import java.util.Map;
import java.util.Optional;

/**
 * One section of a profile file: its name and its properties. A sub-property is stored under
 * "parent.child".
 */
public class ConfigSource {
    public final String name;
    public final Map<String, String> properties;

    public ConfigSource(String name, Map<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    public Optional getProperty(String key) {
        return Optional.ofNullable(properties.get(key));
    }
}
