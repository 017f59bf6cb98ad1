/*
 * Handles corrupt stored data by returning the serializer's default value in its place, whatever
 * the kind.
 */
package kotlin.collections;

import app.datastore.DataSerializer;

import kotlin.jvm.functions.Function1;

/**
 * Kind 4 replaces corrupt data with the serializer's default value.
 */
public final class a_2 implements Function1 {
    public final DataSerializer serializer;
    public final int kind;

    public a_2(DataSerializer serializer, int kind) {
        this.serializer = serializer;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object corruption) {
        // The corruption argument is not read, and each call asks the serializer for its default
        // again.
        return serializer.getDefaultValue();
    }
}
