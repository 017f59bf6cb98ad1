/*
 * Answers endpoint queries from the ClientEndpoint that an EndpointOverrideSupplier of type 0
 * yields through a Holder. Both endpoint() and isEndpointOverridden() read that one result. The
 * static helpers fill in a missing profile file supplier and profile name, then read a named
 * property from the selected profile. The resolver suppliers use them for the endpoint_url
 * lookups.
 */
package endpoint;

import app.resources.ErrorInfo;
import app.resources.ValueMapper;

import logging.ClassLogger;

import suppliers.CachedSupplier;
import suppliers.ProfileLookup;

import app.util.Holder;

import profiles.ProfileSetting;

import java.net.URI;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Provides the client endpoint resolved from the endpoint settings.
 */
public final class DefaultEndpointProvider implements sdk.EndpointProvider {
    public static final ClassLogger logger = new ClassLogger(naming.ClassNames.forClass(DefaultEndpointProvider.class), 4);

    public final Holder resolver;

    public DefaultEndpointProvider(clientconfig.EndpointSettings endpointSettings) {
                // Type 0 builds the full ClientEndpoint, falling back to the default when no
                // override is found.
                this.resolver = new Holder(new EndpointOverrideSupplier(this, endpointSettings, 0));
    }

    @Override
    public final URI endpoint() {return ((ClientEndpoint)resolver.get()).endpoint;}

    @Override
    public final boolean isEndpointOverridden() {
        return ((ClientEndpoint)resolver.get()).isEndpointOverridden;
    }
/**
 * Mutates the settings in place. A null profile file supplier becomes a CachedSupplier, and a null
 * profile name becomes the AWS_PROFILE setting's value. Fields already set are kept.
 */
public static void applyDefaults(clientconfig.EndpointSettings config) {
      if ((Supplier) config.profileFileSupplier == null) {
                      Holder reusableProfileFile = new Holder(new ErrorInfo(26));
                              config.profileFileSupplier = new CachedSupplier(reusableProfileFile, 21);
                   }
           if ((String) config.profileName == null) {
                      config.profileName = ProfileSetting.AWS_PROFILE.stringValue();
                   }
           }
public static Optional resolveProfileProperty(clientconfig.EndpointSettings config,
         String property) {
      // Defaults are applied first so that the supplier called below is not null.
      applyDefaults(config);
      String source = "profile property " + property;
      Optional profileFile = Optional.ofNullable(((Supplier)config.profileFileSupplier).get());
      Optional value = profileFile.flatMap(new ProfileEndpointFunction(config, 0)).flatMap(new ProfileLookup(property, 2));
      // A missing file, section or property leaves the result empty. Otherwise the value is mapped
      // with its source label, for example "profile property endpoint_url".
      return value.map(new ValueMapper(3, value, source));
   }
}
