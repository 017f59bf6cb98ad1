/*
 * Walks an OrderedHashMap's values by position, reading the map's current size and arrays on each
 * step. It can remove the entry it returned last.
 */
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the values of an OrderedHashMap (kind 1); remove drops the entry last returned.
 */
public final class OrderedHashIterator implements Iterator {
    public final OrderedHashMap map;
    public final int kind;
    public int index;
    public boolean canRemove;

    public OrderedHashIterator(OrderedHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return index < map.size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Allows one remove per next: a second remove in a row throws IllegalStateException.
        canRemove = true;
        return map.valueAt(index++);
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // Index steps back first because removeAt shifts later entries down one slot, so the next
        // call to next still returns the entry after the removed one.
        map.removeAt(--index);
        canRemove = false;
    }
}
