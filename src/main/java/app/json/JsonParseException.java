package app.json;

import serialization.SerializationFailure;

/**
 * Carries only a message, and no cause is attached.
 */
public final class JsonParseException extends SerializationFailure {
    public JsonParseException(String message) {
        super(message);
    }
}
