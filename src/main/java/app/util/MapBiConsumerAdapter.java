package app.util;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Kind 0 hands each key on with its value list made unmodifiable.
 */
public final class MapBiConsumerAdapter implements BiConsumer {
    public final BiConsumer consumer;
    public final int kind;

    public MapBiConsumerAdapter(BiConsumer consumer, int kind) {
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    public final void accept(Object key, Object value) {
        this.consumer.accept(key, UnmodifiableMap.unmodifiableList((List) value));
    }
}
