package app.stream;

import app.util.Pair2;

/**
 * Supplies a trailing header as a name and its values.
 */
public interface ChunkSupplier extends Resettable{

    /**
     * May change state; call reset before supplying again.
     */
    Pair2 get();
}
