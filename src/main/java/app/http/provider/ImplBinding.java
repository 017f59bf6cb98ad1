/*
 * Finds a provider from a configured setting. SettingResolver resolves implType and, when it
 * yields a value, maps it through a BoundFunction that holds this binding and can read the public
 * implType and serviceClass fields.
 */
package app.http.provider;

import core.SystemSetting;

import java.util.Optional;

import config.SettingResolver;

import util.BoundFunction;

/**
 * Resolves a provider from a configured implementation setting.
 */
public final class ImplBinding implements ProviderLookup {

    public final SystemSetting implType;
    public final Class serviceClass;

    public ImplBinding(SystemSetting implType, Class serviceClass) {
        this.implType = implType;
        this.serviceClass = serviceClass;
    }

    @Override
    public Optional find() {
        return SettingResolver.resolve(implType).map(new BoundFunction(this, 23));
    }
}
