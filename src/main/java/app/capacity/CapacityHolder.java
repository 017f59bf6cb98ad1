package app.capacity;

import app.resolver.Resolver;

/**
 * Resolver kept while a request's signing settings are filled in; kind tells its origin.
 */
public final class CapacityHolder implements Resolver {
    public final int kind;

    public CapacityHolder(int kind) {
        this.kind = kind;
    }
}
