package app.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import collect.DefaultMap;

/**
 * Map copies for model builders.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** An unmodifiable copy in the same order, or the shared default map for null or a default map. */
    public static Map copy(Map map) {
        if (map == null || map instanceof DefaultMap) {
            return DefaultMap.INSTANCE;
        }
        return Collections.unmodifiableMap(new LinkedHashMap(map));
    }
}
