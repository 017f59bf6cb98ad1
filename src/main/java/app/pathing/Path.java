/*
 * An immutable path made of child keys from the root down. child() copies the key list and adds
 * one key, so the parent path does not change.
 */
package app.pathing;

import app.paths.ChildKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A database path: the child keys from the root down.
 */
public final class Path {
    public static final Path EMPTY = new Path(Collections.emptyList());

    public final List<ChildKey> keys;

    private Path(List<ChildKey> keys) {
        this.keys = keys;
    }

    public Path(ChildKey key) {
        this(Collections.singletonList(key));
    }

    public Path child(ChildKey key) {
        // Copying before adding leaves this path's list untouched.
        List<ChildKey> childKeys = new ArrayList<>(keys);
        childKeys.add(key);
        return new Path(Collections.unmodifiableList(childKeys));
    }

    @Override
    public String toString() {
        // The EMPTY path prints as "/".
        if (keys.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (ChildKey key : keys) {
            // For example, keys a then b give "/a/b".
            sb.append('/').append(key.name);
        }
        return sb.toString();
    }
}
