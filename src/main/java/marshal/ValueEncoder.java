/*
 * Turns a field's value into its string form for that field.
 */
package marshal;

import config.FieldInfo;

public interface ValueEncoder {
    String encodeValue(Object value, FieldInfo member);
}
