package app.meta;

import java.util.concurrent.CompletableFuture;

import app.resolver.Resolver;
import app.settings.ConfigSnapshot;

/**
 * Signing data of a request: the identity future, its resolver and the signing settings.
 */
public final class RequestMeta {
    public final CompletableFuture future;
    public final Resolver resolver;
    public final ConfigSnapshot config;

    public RequestMeta(CompletableFuture future, Resolver resolver, ConfigSnapshot config) {
        this.future = future;
        this.resolver = resolver;
        this.config = config;
    }
}
