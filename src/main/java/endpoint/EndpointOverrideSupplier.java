/*
 * Drives endpoint resolution for DefaultEndpointProvider. Type 0 copies the settings into a new
 * EndpointSettings. It then combines an override search (a nested instance of type 1) with the
 * default endpoint from EndpointResolverSupplier type 4, and throws when the combined result is
 * empty. The override search needs the environment variable name, system property and profile
 * property to be either all set or all unset. It passes its sources to OptionalChain.firstOf in a
 * fixed order, with the system property first.
 */
package endpoint;

import app.resources.ValueMapper;

import functions.ValueFunction;

import lambdas.DeferredSupplier;

import optionals.OptionalChain;

import tasks.TaskCreator;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Type 0 resolves the client endpoint, taking an override when one is found
 * and the default endpoint otherwise. Any other type looks up an override from
 * the system property, the environment variable and the profile file in turn.
 */
public final class EndpointOverrideSupplier implements Supplier {
    public final int resolverType;
    public final DefaultEndpointProvider owner;
public final clientconfig.EndpointSettings config;
public EndpointOverrideSupplier(DefaultEndpointProvider owner, clientconfig.EndpointSettings config, int resolverType) {
        this.resolverType = resolverType;
      this.owner = owner;
      this.config = config;
   }
@Override
   public final Object get() {
   // Only 0 has its own case. Every other value, including the 1 used below, runs the override
   // search in default.
   switch(this.resolverType) {
      default:
         String envVarName = (String) this.config.envVarName;
         // All three names are needed. The system property is read here, the environment variable
         // by resolver 0 and the profile property by resolver 2.
         if (envVarName != null
               && this.config.systemProperty != null
               && this.config.profileProperty != null) {
            String systemPropSource = "system property " + this.config.systemProperty;
            // A missing system property gives an empty Optional, so the mapped entry is empty too.
            Optional systemProp = Optional.ofNullable(System.getProperty((String) this.config.systemProperty));
            // Sources run in this order: system property, environment variable (resolver 0),
            // services section (1), service-specific profile key (2) and global endpoint_url (3),
            // with two DeferredSupplier entries interleaved.
            return OptionalChain.firstOf(
                  systemProp.map(new ValueMapper(3, systemProp, systemPropSource)),
                  new DeferredSupplier(this.owner, 17),
                  new EndpointResolverSupplier(this.owner, this.config, 0),
                  new DeferredSupplier(this.owner, 13),
                  new EndpointResolverSupplier(this.owner, this.config, 1),
                  new EndpointResolverSupplier(this.owner, this.config, 2),
                  new EndpointResolverSupplier(this.owner, this.config, 3))
                  .map(new ValueFunction(4));
         } else {
            // This is reached when at least one name is missing. The check passes only when all
            // three are missing, so a partial configuration is rejected here with the message
            // below.
            AppUtils.checkArgument(
                  envVarName == null
                        && this.config.systemProperty == null
                        && this.config.profileProperty == null,
                  "If any of the service endpoint override environment variable, "
                        + "system property or profile property are configured, "
                        + "they must all be configured.");
            DefaultEndpointProvider.logger.logLazy(new DeferredSupplier(16));
            // With no override configured, the search contributes nothing.
            return Optional.empty();
         }
      case 0:
         // Every field is copied into new settings with their own parameters map. Resolver type 4
         // later writes profile defaults, useDualstack and useFips into the settings it gets, and
         // the copy keeps those writes off the caller's config.
         clientconfig.EndpointSettings builderSettings = new clientconfig.EndpointSettings();
         HashMap parameters = new HashMap();
         builderSettings.parameters = parameters;
         builderSettings.prefix = this.config.prefix;
         builderSettings.protocol = this.config.protocol;
         builderSettings.region = this.config.region;
         builderSettings.profileFileSupplier = this.config.profileFileSupplier;
         builderSettings.profileName = this.config.profileName;
         parameters.putAll((HashMap) this.config.parameters);
         builderSettings.useDualstack = this.config.useDualstack;
         builderSettings.useFips = this.config.useFips;
         builderSettings.envVarName = this.config.envVarName;
         builderSettings.systemProperty = this.config.systemProperty;
         builderSettings.profileProperty = this.config.profileProperty;
         Optional serviceEndpointOverridden = Optional.ofNullable(null).map(new ValueFunction(6));
         serviceEndpointOverridden.ifPresent(new TaskCreator(7));
         // The override search comes before the default endpoint. If the combined result is empty,
         // orElseThrow raises the exception supplied by DeferredSupplier 14.
         return (ClientEndpoint) OptionalChain.firstOf(
               serviceEndpointOverridden,
               new EndpointOverrideSupplier(this.owner, builderSettings, 1),
               new EndpointResolverSupplier(this.owner, builderSettings, 4))
               .orElseThrow(new DeferredSupplier(14));
   }
   }

}
