package app.adapters;

import app.logging.MixedHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder of a type-21 holder, started from an existing one: its source and copies of its maps.
 */
public final class Adapter {
    public Object source;
    public HashMap entries;
    public HashMap values;

    public Adapter(MixedHolder holder) {
        this.source = holder.primary;
        this.entries = new HashMap((Map) holder.secondary);
        this.values = new HashMap((Map) holder.tertiary);
    }
}
