package app.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable named set of setting values, keyed by setting key.
 */
public final class ConfigBuilder {
    public String name;
    public final Map values = new HashMap();

    public final ConfigBuilder set(Object key, Object value) {
        this.values.put(key, value);
        return this;
    }
}
