package extras;

import app.request.AttributesBuilder;

import java.util.HashMap;

/**
 * Attribute map built by an AttributesBuilder of a kind other than 0; it holds its own copy of the entries.
 */
public final class ExtraAttributes {
    public final HashMap attributes;

    public ExtraAttributes(AttributesBuilder builder) {
        this.attributes = new HashMap<>(builder.attributes);
    }
}
