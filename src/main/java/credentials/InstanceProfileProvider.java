/*
 * Keeps the settings of the provider that reads credentials from the machine instance's profile,
 * with one class-named logger shared by every instance.
 */
package credentials;

import logging.ClassLogger;

import settings.ProviderSettings;

/**
 * Credentials of the machine instance's profile.
 */
public final class InstanceProfileProvider {
    public static final ClassLogger LOG = new ClassLogger(InstanceProfileProvider.class.getName(), 4);
    public final ProviderSettings settings;

    public InstanceProfileProvider(ProviderSettings settings) {
        this.settings = settings;
    }
}
