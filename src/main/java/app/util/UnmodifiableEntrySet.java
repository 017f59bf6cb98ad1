/*
 * Read-only view over the entry set of a map whose values are lists, handed out by
 * UnmodifiableMap.entrySet. Each overridden mutator throws UnsupportedOperationException, and
 * queries go straight to the wrapped set. forEach, iterator and both toArray forms rebuild each
 * entry as an immutable entry whose value is an unmodifiable list view, so callers cannot change
 * the map through an entry or its list.
 */
package app.util;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class UnmodifiableEntrySet implements Set {
    public final Set set;

    public UnmodifiableEntrySet(Set set) {
        this.set = set;
    }

    @Override
    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Membership, equality and hashing use the wrapped set and its raw entries as they are.
     */
    @Override
    public final boolean contains(Object obj) {
        return this.set.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.set.containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        return this.set.equals(obj);
    }

    @Override
    public final void forEach(Consumer consumer) {
        this.set.forEach(new EntryConsumer(consumer, 0));
    }

    @Override
    public final int hashCode() {
        return this.set.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.set.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new WrappedIterator(this.set.iterator(), 0);
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.set.size();
    }

    @Override
    public final Object[] toArray() {
        // Collection.toArray returns a new array, so replacing its slots with wrapped entries
        // leaves the wrapped set untouched.
        Object[] array = this.set.toArray();
        for (int i = 0; i < array.length; i++) {
            Map.Entry entry = (Map.Entry) array[i];
            array[i] = new AbstractMap.SimpleImmutableEntry(entry.getKey(), UnmodifiableMap.unmodifiableList((List) entry.getValue()));
        }
        return array;
    }

    @Override
    public final String toString() {
        return this.set.toString();
    }

    @Override
    public final Object[] toArray(Object[] target) {
        Object[] array = this.set.toArray(target);
        // The size bound stops before the null the set writes after its last element when target
        // has spare room: with 2 entries and a target of length 5, only slots 0 and 1 are wrapped
        // and slot 2 stays null.
        for (int i = 0; i < array.length && i < this.set.size(); i++) {
            Map.Entry entry = (Map.Entry) array[i];
            array[i] = new AbstractMap.SimpleImmutableEntry(entry.getKey(), UnmodifiableMap.unmodifiableList((List) entry.getValue()));
        }
        return array;
    }
}
