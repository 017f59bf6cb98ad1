/*
 * Attribute values keyed by any object; get returns null for a key never set.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Client attributes by key.
 */
public class Attributes {
    protected final Map values = new HashMap();

    public Object get(Object key) {
        return values.get(key);
    }
}
