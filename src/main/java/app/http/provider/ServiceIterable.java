/*
 * Makes a ServiceLoader lookup iterable. Each iterator() call builds a fresh ServiceLoader for the
 * binding's serviceType, using the class loader that ClassLoaders picks for ViewHelper. Because of
 * that, every iteration rescans and creates providers anew.
 */
package app.http.provider;

import classloading.ClassLoaders;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Iterable that delegates to {@link java.util.ServiceLoader} for a given service type.
 */
public final class ServiceIterable implements Iterable {
    public final ServiceBinding serviceRef;

    public ServiceIterable(ServiceBinding binding) {
        this.serviceRef = binding;
    }

    @Override
    public Iterator iterator() {
        ServiceLoader loader = ServiceLoader.load(serviceRef.serviceType, ClassLoaders.forClass(ViewHelper.class));
        return loader.iterator();
    }
}
