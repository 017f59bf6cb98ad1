package utils;

import java.util.function.BiConsumer;

/**
 * Kind 1 adds each parameter it gets to the set.
 */
public final class ParamAdder implements BiConsumer {
    public final ParamSet params;
    public final int kind;

    public ParamAdder(ParamSet params, int kind) {
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        params.put(key, value);
    }
}
