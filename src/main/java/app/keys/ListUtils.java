/*
 * normalize copies into a new read-only list, keeping order and duplicates; for example [" a ",
 * "", "  "] becomes ["a"].
 */
package app.keys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Normalises a list of names: each trimmed, empty ones dropped.
 */
public final class ListUtils {
    public static final int FLAGS = 0;

    private ListUtils() {
    }

    public static List<String> normalize(List<String> names) {
        List<String> result = new ArrayList<>();
        for (String name : names) {
            // A null element throws NullPointerException.
            String trimmed = name.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        // Modifying the result throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }
}
