package app.builder;

import app.util.EntryConsumer;

/**
 * Builder that lets a consumer adjust it in place before building.
 */
public interface Modifiable extends Buildable {

    /**
     * Returns this same instance rather than a copy, so changes accumulate on it.
     */
    default Modifiable configure(EntryConsumer consumer) {
        consumer.accept(this);
        return this;
    }
}
