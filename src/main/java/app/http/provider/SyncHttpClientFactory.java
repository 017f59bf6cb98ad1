/*
 * Builds synchronous HTTP clients the same way the async factory does. A cached lookup tries the
 * SYNC_HTTP_SERVICE_IMPL setting before a ServiceBinding with sync defaults.
 */
package app.http.provider;

import builders.ConfigBinder;

import core.CoreSetting;

import failures.ErrorSupplier;

import http.SyncClientSource;
import http.SyncHttpClient;
import http.SyncHttpService;

import java.util.Optional;
import java.util.function.Supplier;

import util.ClientConfig;

public final class SyncHttpClientFactory implements SyncClientSource {
    public static final CachedProvider PROVIDER = new CachedProvider(new CompositeProvider(
            new ImplBinding(CoreSetting.SYNC_HTTP_SERVICE_IMPL, SyncHttpService.class),
            new ServiceBinding(SyncHttpService.class, ServiceBinding.SYNC_DEFAULTS)
    ));

    @Override
    public SyncHttpClient create(ClientConfig httpConfig) {
        // Kind 1 asks the found SyncHttpService for a client builder, and a ConfigBinder holding
        // httpConfig then maps the result. If the lookup was empty, the exception from
        // ErrorSupplier is thrown.
        Optional<Object> client = PROVIDER.find()
                .map(new KindDispatcher(1))
                .map(new ConfigBinder(httpConfig, 3));
        return (SyncHttpClient) client.orElseThrow((Supplier<? extends RuntimeException>) new ErrorSupplier(29));
    }
}
