package app.settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Immutable named set of setting values; update makes a changed copy.
 */
public final class ConfigSnapshot {
    public final String name;
    public final Map values;

    public ConfigSnapshot(ConfigBuilder builder) {
        this.name = builder.name;
        this.values = Collections.unmodifiableMap(new HashMap(builder.values));
    }

    /** A copy of this snapshot with the consumer applied to a builder holding its values. */
    public ConfigSnapshot update(Consumer consumer) {
        ConfigBuilder builder = new ConfigBuilder();
        builder.name = this.name;
        builder.values.putAll(this.values);
        consumer.accept(builder);
        return new ConfigSnapshot(builder);
    }
}
