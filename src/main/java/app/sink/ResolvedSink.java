package app.sink;

import app.resolver.Resolver;

/**
 * Resolver of bearer-token identities; kind tells its origin.
 */
public final class ResolvedSink implements Resolver {
    public final int kind;

    public ResolvedSink(int kind) {
        this.kind = kind;
    }
}
