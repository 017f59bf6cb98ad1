/*
 * Turns an encoded string back into a value for the given field.
 */
package marshal;

import config.FieldInfo;

public interface ValueDecoder {
    Object decodeValue(String encoded, FieldInfo member);
}
