/*
 * Attributes kept in a HashMap; getOrNull gives null both for an absent key and for a key mapped
 * to null.
 */
package request;

import java.util.HashMap;
import java.util.Map;

/**
 * Request attributes by key.
 */
public class AttributeMap {
    public final Map<Object, Object> values = new HashMap<>();

    public Object getOrNull(Object key) {
        return values.get(key);
    }
}
