package app.resources;

import java.util.AbstractMap;
import java.util.Optional;
import java.util.function.Function;

/**
 * Kind 3 pairs a found endpoint override with the source it came from.
 */
public final class ValueMapper implements Function {
    public final int kind;
    public final Optional value;
    public final String source;

    public ValueMapper(int kind, Optional value, String source) {
        this.kind = kind;
        this.value = value;
        this.source = source;
    }

    @Override
    public Object apply(Object found) {
        return new AbstractMap.SimpleImmutableEntry(found, source);
    }
}
