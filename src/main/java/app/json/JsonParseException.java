/*
 * Defines a serialization exception that only passes its message to the superclass.
 */
package app.json;

import kotlinx.serialization.SerializationException;

public final class JsonParseException extends SerializationException {
    public JsonParseException(String message) {
        super(message);
    }
}
