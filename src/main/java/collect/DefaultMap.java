package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The shared empty, read-only map that stands for a map that was never set.
 */
public final class DefaultMap extends AbstractMap {
    public static final DefaultMap INSTANCE = new DefaultMap();

    private DefaultMap() {
    }

    @Override
    public final Set entrySet() {
        return Collections.emptySet();
    }
}
