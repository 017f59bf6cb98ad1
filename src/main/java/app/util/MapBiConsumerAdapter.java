package app.util;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Kind 0 hands each key on with its value list made unmodifiable; kind 9 hands both arguments on
 * as they are (a model field setter: builder and value).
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
        switch (this.kind) {
            case 0:
                this.consumer.accept(key, UnmodifiableMap.unmodifiableList((List) value));
                return;
            default:
                this.consumer.accept(key, value);
                return;
        }
    }
}
