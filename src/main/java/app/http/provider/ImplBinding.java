package app.http.provider;

import core.CoreSetting;

import java.util.Optional;

import settings.SystemSettings;

import util.BoundFunction;

/**
 * Resolves a provider from a configured implementation setting.
 */
public final class ImplBinding implements ProviderLookup {

    public final CoreSetting implType;
    public final Class serviceClass;

    public ImplBinding(CoreSetting implType, Class serviceClass) {
        this.implType = implType;
        this.serviceClass = serviceClass;
    }

    @Override
    public Optional find() {
        // The result is empty when the implementation setting has no value, so the composite moves
        // on to the next step.
        return SystemSettings.resolve(implType).map(new BoundFunction(this, 23));
    }
}
