package collection;

import java.util.Arrays;
import java.util.Objects;

/**
 * Map kept as parallel key and value arrays in insertion order; ViewCollection is its value view.
 */
public class OrderedHashMap {
    public Object[] keys = new Object[0];
    public Object[] values = new Object[0];
    public int size;

    public void clear() {
        keys = new Object[0];
        values = new Object[0];
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /** Index of the first entry holding value, or -1. */
    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(values[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public Object valueAt(int index) {
        return values[index];
    }

    /** Removes the entry at index; later entries move down one slot. Returns its value. */
    public Object removeAt(int index) {
        Object old = values[index];
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        keys = Arrays.copyOf(keys, size);
        values = Arrays.copyOf(values, size);
        return old;
    }
}
