package app.model;

import java.util.LinkedHashMap;
import java.util.function.BiConsumer;

/**
 * Kind 0 puts each key and value it is handed into the map.
 */
public final class EntryCopier implements BiConsumer {
    public final LinkedHashMap map;
    public final int kind;

    public EntryCopier(LinkedHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void accept(Object key, Object value) {
        this.map.put(key, value);
    }
}
