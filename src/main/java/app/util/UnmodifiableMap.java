/*
 * Read-only Map wrapper for a map whose values are lists. Reads go to the wrapped map, and get,
 * getOrDefault, entrySet and values hand each list out as an unmodifiable view, so the caller can
 * change neither the map nor its lists. Every mutating method declared here throws
 * UnsupportedOperationException. Changes made directly to the wrapped map stay visible through
 * this wrapper.
 */
package app.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class UnmodifiableMap implements Map, Serializable {
    /**
     * Wrapped map; each value must be a List or null, since reads cast values to List.
     */
    public final Map delegate;

    public UnmodifiableMap(Map map) {
        AppUtils.checkNotNullNamed(map, "delegate");
        this.delegate = map;
    }

    /**
     * Returns null for null rather than wrapping it, so absent keys and null values still read as
     * null; otherwise returns a view that reflects later changes to the list but rejects writes.
     */
    public static List unmodifiableList(List list) {
        if (list == null) {
            return null;
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object compute(Object key, BiFunction biFunction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object computeIfAbsent(Object key, Function function) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object computeIfPresent(Object key, BiFunction biFunction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return this.delegate.containsValue(value);
    }

    @Override
    public final Set entrySet() {
        // Wrapping the entry set keeps entries and their lists read-only when reached through
        // iteration or arrays.
        return new UnmodifiableEntrySet(this.delegate.entrySet());
    }

    @Override
    public final boolean equals(Object obj) {
        return this.delegate.equals(obj);
    }

    @Override
    public final void forEach(BiConsumer biConsumer) {
        this.delegate.forEach(new MapBiConsumerAdapter(biConsumer, 0));
    }

    @Override
    public final Object get(Object key) {
        // A missing key gives null: delegate.get returns null and unmodifiableList passes it
        // through.
        return unmodifiableList((List) this.delegate.get(key));
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // defaultValue must be a List or null; when the key is absent the default itself is also
        // returned as an unmodifiable view.
        return unmodifiableList((List) this.delegate.getOrDefault(key, (List) defaultValue));
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final Set keySet() {
        // Keys carry no lists, so the standard unmodifiable set view is enough here.
        return Collections.unmodifiableSet(this.delegate.keySet());
    }

    @Override
    public final Object merge(Object key, Object value, BiFunction biFunction) {
        List list = (List) value;
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object put(Object key, Object value) {
        List list = (List) value;
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object putIfAbsent(Object key, Object value) {
        List list = (List) value;
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean replace(Object key, Object oldValue, Object newValue) {
        List oldList = (List) oldValue;
        List newList = (List) newValue;
        throw new UnsupportedOperationException();
    }

    @Override
    public final void replaceAll(BiFunction biFunction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Collection values() {
        // Values come back as a ViewCollection of kind 0, which hands out each list as a view and
        // rejects changes.
        return new ViewCollection(this.delegate.values(), 0);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object replace(Object key, Object value) {
        List list = (List) value;
        throw new UnsupportedOperationException();
    }
}
