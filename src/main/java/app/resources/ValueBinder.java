/*
 * A Consumer whose accept casts its argument to a ConfigBuilder and stores the held value under a
 * key chosen by kind.
 */
package app.resources;

import java.util.function.Consumer;

import app.keys.CommonKeys;
import app.keys.PathKeys;
import app.resolver.Resolver;
import app.settings.ConfigBuilder;

/**
 * Writes one value into a ConfigBuilder; kind 1 is the signing clock, 2 the path prefixes, 16 the
 * checksum.
 */
public final class ValueBinder implements Consumer {
    public final Object value;
    public final int kind;

    public ValueBinder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // An argument that is not a ConfigBuilder throws ClassCastException.
        ConfigBuilder builder = (ConfigBuilder) obj;
        switch (kind) {
            case 1:
                builder.set(Resolver.CLOCK, value);
                return;
            case 2:
                builder.set(PathKeys.PATH_PREFIX, value);
                return;
            // Every kind other than 1 or 2 writes the checksum key, not only kind 16.
            default:
                builder.set(CommonKeys.CHECKSUM, value);
                return;
        }
    }
}
