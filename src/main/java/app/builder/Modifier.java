package app.builder;

import app.util.EntryConsumer;

import java.util.function.Consumer;

/**
 * Produces a new instance by applying the consumer to this object's builder.
 */
public interface Modifier {
    Builder builder();

    default Modifier modify(Consumer consumer) {
        // The built object is cast to Modifier, so the builder must produce a Modifier.
        return (Modifier) ((Builder) builder().configure(new EntryConsumer(consumer, 1))).buildObject();
    }
}
