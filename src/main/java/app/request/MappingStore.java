/*
 * Contract for storing, reading and conditionally storing one value in a caller-supplied map.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

public interface MappingStore {
    void put(Map map, Object obj);

    Object get(Map map);

    void putIfMissing(HashMap hashMap, attributes.AttributeValue value);
}
