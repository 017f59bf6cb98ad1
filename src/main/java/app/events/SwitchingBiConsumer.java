package app.events;

import app.logging.MixedHolder;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Kind 5 puts each entry it gets into the holder's secondary map.
 */
public final class SwitchingBiConsumer implements BiConsumer {
    public final MixedHolder holder;
    public final int kind;

    public SwitchingBiConsumer(MixedHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        ((Map) holder.secondary).put(key, value);
    }
}
