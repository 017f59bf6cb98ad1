/*
 * Builds asynchronous HTTP clients from one shared, cached provider lookup. The service that the
 * lookup finds creates a client builder, and that builder is combined with the caller's
 * configuration. If the lookup finds nothing, create throws.
 */
package app.http.provider;

import asyncclient.AsyncClientSource;
import asyncclient.AsyncHttpClient;

import asynchttp.AsyncHttpService;

import builders.ConfigBinder;

import core.CoreSetting;

import failures.ErrorSupplier;

import java.util.Optional;
import java.util.function.Supplier;

import util.ClientConfig;

public final class AsyncHttpClientFactory implements AsyncClientSource {
    /**
     * The ImplBinding for the ASYNC_HTTP_SERVICE_IMPL setting is listed before the ServiceBinding
     * with async defaults. The composite returns the first result it accepts, so a configured
     * implementation is preferred over the defaults.
     */
    public static final CachedProvider PROVIDER = new CachedProvider(new CompositeProvider(
            new ImplBinding(CoreSetting.ASYNC_HTTP_SERVICE_IMPL, AsyncHttpService.class),
            new ServiceBinding(AsyncHttpService.class, ServiceBinding.ASYNC_DEFAULTS)
    ));

    @Override
    public AsyncHttpClient create(ClientConfig httpConfig) {
        // Kind 0 asks the found AsyncHttpService for a client builder. The result is then mapped
        // by a ConfigBinder holding httpConfig.
        Optional<Object> client = PROVIDER.find()
                .map(new KindDispatcher(0))
                .map(new ConfigBinder(httpConfig, 2));
        // Reached when the cached lookup is empty.
        return (AsyncHttpClient) client.orElseThrow((Supplier<? extends RuntimeException>) new ErrorSupplier(28));
    }
}
