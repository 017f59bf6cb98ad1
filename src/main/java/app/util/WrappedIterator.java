/*
 * Iterator adapter that makes what it hands out read-only. Kind 0 turns each map entry into an
 * immutable entry with an unmodifiable list value; any other kind returns each element as an
 * unmodifiable list view, with null passing through as null. remove is not overridden, so the
 * Iterator default throws UnsupportedOperationException.
 */
package app.util;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WrappedIterator implements Iterator {
    public final int kind;
    public final Iterator iterator;

    public WrappedIterator(Iterator it, int i) {
        this.kind = i;
        this.iterator = it;
    }

    @Override
    public boolean equals(Object obj) {
        // Only kind 1 forwards equals, hashCode and toString to the wrapped iterator; other kinds
        // keep Object identity and the default string.
        switch (this.kind) {
            case 1:
                return this.iterator.equals(obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 1:
                return this.iterator.hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) this.iterator.next();
                return new AbstractMap.SimpleImmutableEntry(entry.getKey(), UnmodifiableMap.unmodifiableList((List) entry.getValue()));
            default:
                return UnmodifiableMap.unmodifiableList((List) this.iterator.next());
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return this.iterator.toString();
            default:
                return super.toString();
        }
    }
}
