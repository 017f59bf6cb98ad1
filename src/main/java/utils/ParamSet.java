package utils;

import app.builder.Buildable;

import java.util.Collections;
import java.util.HashMap;

/**
 * Endpoint parameters by name; built into a read-only copy.
 */
public final class ParamSet extends HashMap implements Buildable {
    @Override
    public Object buildObject() {
        return Collections.unmodifiableMap(new HashMap(this));
    }
}
