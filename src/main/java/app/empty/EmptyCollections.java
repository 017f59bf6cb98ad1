/*
 * Builds, once at class load, a shared CollectionGroup whose five constructor arguments are all
 * the same d0_2.a instance, checked non-null first.
 */
package app.empty;

import model.CollectionGroup;

import java.util.Objects;

import kotlin.collections.d0_2;

public abstract class EmptyCollections {
    public static final CollectionGroup EMPTY;

    static {
        final d0_2 empty_map;
        EMPTY = new CollectionGroup(Objects.requireNonNull(empty_map = d0_2.a), empty_map, empty_map, empty_map, empty_map);
    }
}
