package app.corruption;

import kotlin.jvm.functions.Function1;

/**
 * Kind 1 answers corrupt data with the data its function produces.
 */
public final class CorruptionHandler {
    public final Function1 produceNewData;
    public final int kind;

    public CorruptionHandler(Function1 produceNewData, int kind) {
        this.produceNewData = produceNewData;
        this.kind = kind;
    }
}
