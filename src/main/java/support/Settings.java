/*
 * Stores and reads one value in an attribute map, using the ExecutionAttribute itself as the key,
 * so each instance reaches only its attribute's entry. put overwrites an existing value, while
 * putIfMissing keeps it.
 */
package support;

import app.request.ExecutionAttribute;
import app.request.MappingStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The default converter of an ExecutionAttribute (kind 24): the value is stored under the attribute itself.
 */
public final class Settings implements MappingStore {
    public final ExecutionAttribute attribute;
    public final int kind;

    public Settings(ExecutionAttribute attribute, int kind) {
        this.attribute = attribute;
        this.kind = kind;
    }

    @Override
    public void put(Map map, Object obj) {
        map.put(this.attribute, obj);
    }

    @Override
    public Object get(Map map) {
        return map.get(this.attribute);
    }

    @Override
    public void putIfMissing(HashMap hashMap, attributes.AttributeValue value) {
        // putIfAbsent also replaces an entry whose current value is null.
        hashMap.putIfAbsent(this.attribute, value);
    }
}
