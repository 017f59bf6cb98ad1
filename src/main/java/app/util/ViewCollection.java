/*
 * Collection view whose kind decides which of two sources it serves. In kind 0 it sits over a
 * collection of lists: the overridden mutators throw, queries pass straight through, and iterator
 * and both toArray forms hand out each list as an unmodifiable view. In other kinds it reads and
 * removes values of an OrderedHashMap by index through indexOfValue, valueAt, removeAt and its
 * size field, while adding is still rejected. Equals, hashCode and toString then fall back to
 * Object, so those views compare by identity.
 */
package app.util;

import collection.OrderedHashIterator;
import collection.OrderedHashMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Kind 0 is a read-only view of a collection of lists; any other kind is the value view of an OrderedHashMap.
public final class ViewCollection implements Collection {
    /**
     * A Collection of lists when kind is 0, otherwise an OrderedHashMap; each method casts it to
     * match kind, so a wrong pairing fails with ClassCastException.
     */
    public final Object source;
    public final int kind;

    public ViewCollection(Object o, int i) {
        this.kind = i;
        this.source = o;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                ((OrderedHashMap) this.source).clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).contains(obj);
            default:
                // A value is present when indexOfValue finds a slot; a negative index means
                // absent.
                return ((OrderedHashMap) this.source).indexOfValue(obj) >= 0;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).containsAll(collection);
            default:
                // Checks each element with contains and stops at the first miss; an empty
                // collection gives true.
                for (Object obj : collection) {
                    if (!contains(obj)) {
                        return false;
                    }
                }
                return true;
        }
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).equals(obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).isEmpty();
            default:
                return ((OrderedHashMap) this.source).isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new WrappedIterator(((Collection) this.source).iterator(), 1);
            default:
                return new OrderedHashIterator((OrderedHashMap) this.source, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                OrderedHashMap orderedHashMap = (OrderedHashMap) this.source;
                // Only the one slot that indexOfValue reports is removed per call, so other
                // entries holding an equal value remain.
                int index = orderedHashMap.indexOfValue(obj);
                if (index < 0) {
                    return false;
                }
                orderedHashMap.removeAt(index);
                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                OrderedHashMap orderedHashMap = (OrderedHashMap) this.source;
                int count = orderedHashMap.size;
                boolean changed = false;
                // count is read once, so each removal steps i back and lowers count, making the
                // loop read the same index again in a map one value shorter. With 3 values where
                // the first two match: at i=0 one is removed, i returns to 0 with count 2, another
                // is removed with count 1, the last value is kept, and the result is true.
                for (int i = 0; i < count; i++) {
                    if (collection.contains(orderedHashMap.valueAt(i))) {
                        orderedHashMap.removeAt(i);
                        i--;
                        count--;
                        changed = true;
                    }
                }
                return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                OrderedHashMap orderedHashMap = (OrderedHashMap) this.source;
                int count = orderedHashMap.size;
                boolean changed = false;
                for (int i = 0; i < count; i++) {
                    // Mirrors removeAll with the test inverted and the same step back of i and
                    // count; an empty collection removes every value and returns true only if the
                    // map was non-empty.
                    if (!collection.contains(orderedHashMap.valueAt(i))) {
                        orderedHashMap.removeAt(i);
                        i--;
                        count--;
                        changed = true;
                    }
                }
                return changed;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).size();
            default:
                return ((OrderedHashMap) this.source).size;
        }
    }

    @Override
    public final Object[] toArray(Object[] target) {
        switch (this.kind) {
            case 0:
                Object[] items = ((Collection) this.source).toArray(target);
                // The size bound keeps the loop off the null that toArray writes after the last
                // element when target has spare room.
                for (int i = 0; i < items.length && i < ((Collection) this.source).size(); i++) {
                    items[i] = UnmodifiableMap.unmodifiableList((List) items[i]);
                }
                return items;
            default:
                OrderedHashMap orderedHashMap = (OrderedHashMap) this.source;
                int count = orderedHashMap.size;
                // A target that is too small is replaced by a new array of the same component
                // type, so a String[] target still yields a String[]; count 3 with a target of
                // length 1 allocates length 3.
                if (target.length < count) {
                    target = (Object[]) Array.newInstance(target.getClass().getComponentType(), count);
                }
                for (int i = 0; i < count; i++) {
                    target[i] = orderedHashMap.valueAt(i);
                }
                // Following the Collection.toArray contract, the slot right after the last value
                // is nulled when room remains: count 3 in a target of length 5 nulls slot 3 and
                // leaves slot 4 as it was.
                if (target.length > count) {
                    target[count] = null;
                }
                return target;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return ((Collection) this.source).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final Object[] toArray() {
        switch (this.kind) {
            case 0:
                Object[] items = ((Collection) this.source).toArray();
                for (int i = 0; i < items.length; i++) {
                    // Each list in the fresh array is replaced by its unmodifiable view; a null
                    // element stays null.
                    items[i] = UnmodifiableMap.unmodifiableList((List) items[i]);
                }
                return items;
            default:
                OrderedHashMap orderedHashMap = (OrderedHashMap) this.source;
                int count = orderedHashMap.size;
                Object[] array = new Object[count];
                for (int i = 0; i < count; i++) {
                    array[i] = orderedHashMap.valueAt(i);
                }
                return array;
        }
    }
}
