/*
 * Returns one shared instance from every construct call instead of building a new one, so the
 * object must stay unchanged.
 */
package factories;

import instantiation.Instantiator;

/**
 * Hands out one shared immutable instance.
 */
public final class UnmodifiableFactory implements Instantiator {
    public final Object instance;

    public UnmodifiableFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object construct() {
        // Every caller gets the identical reference.
        return this.instance;
    }
}
