/*
 * Supplies one candidate endpoint per resolver type, each as an Optional, for the chains built in
 * EndpointOverrideSupplier. Types 0 to 3 read raw override values from the environment or the
 * profile file and map each with a label naming its source. The default branch builds the
 * service's own endpoint from prefix, region and protocol. Along the way it settles the dualstack
 * and FIPS flags, writes them back into the settings and turns them into tags for the lookup. It
 * then checks that the resulting URI has a host.
 */
package endpoint;

import environment.EnvironmentVariables;

import app.resources.ValueMapper;

import app.logging.MixedHolder;

import logging.ClassLogger;

import app.util.AppUtils;
import utils.OptionalMapper;
import utils.ParamAdder;
import utils.ParamFactory;
import utils.ParamSet;

import profiles.ProfileFile;
import profiles.ProfileSetting;

import config.SdkSetting;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import requests.EndpointRequestBuilder;

import regions.EndpointParams;
import regions.ProductTypeChecks;
import regions.Region;
import regions.SplashDelayRunnable;

/**
 * Resolves one endpoint source, chosen by the resolver type.
 * <ol start="0">
 * <li> Endpoint override environment variable
 * <li> Services section property of the profile file
 * <li> Service specific endpoint profile file property
 * <li> Global endpoint profile file property
 * <li> (any other type) Default endpoint from prefix, region and protocol
 * </ol>
 */
public final class EndpointResolverSupplier implements Supplier {
    public final int resolverType;
    /**
     * The settings are shared, not copied, so writes made by the default branch (profile defaults,
     * useDualstack, useFips) stay on this object.
     */
    public final clientconfig.EndpointSettings config;
public EndpointResolverSupplier(DefaultEndpointProvider owner, clientconfig.EndpointSettings config, int resolverType) {
        this.resolverType = resolverType;
    this.config = config;
   }
@Override
   public final Object get() {
   switch(this.resolverType) {
      case 0:
         String envVarSource = "environment variable " + this.config.envVarName;
         // An unset variable gives an empty Optional, and the map below keeps it empty.
         Optional envVarValue = EnvironmentVariables.read((String) this.config.envVarName);
         return envVarValue.map(new ValueMapper(3, envVarValue, envVarSource));
      case 1:
         clientconfig.EndpointSettings servicesSettings = this.config;
         // Here profileFileSupplier is called directly, without applyDefaults, so it must already
         // be non-null.
         Optional profileFile = Optional.ofNullable(((Supplier) servicesSettings.profileFileSupplier).get());
         // Each step can end the chain as empty: no file, no section named by profileName, and so
         // on. The last step reads profileProperty + ".endpoint_url" through
         // ProfileEndpointFunction type 2.
         Optional servicesValue = profileFile.flatMap(new ProfileEndpointFunction(servicesSettings, 1))
               .flatMap(new functions.ValueFunction(5))
               .flatMap(new OptionalMapper(profileFile, 13))
               .flatMap(new ProfileEndpointFunction(servicesSettings, 2));
         return servicesValue.map(new ValueMapper(3, servicesValue, "services section property"));
      case 2:
         // This is the service-specific key: with profileProperty "svc" the key is
         // "svc.endpoint_url".
         return DefaultEndpointProvider.resolveProfileProperty(this.config, this.config.profileProperty + ".endpoint_url");
      case 3:
         // The global key, the same for every service, is read from the same profile.
         return DefaultEndpointProvider.resolveProfileProperty(this.config, "endpoint_url");
      default:
         ClassLogger logger = DefaultEndpointProvider.logger;
         clientconfig.EndpointSettings settings = this.config;
         // Prefix, region and protocol must all be present to build a default endpoint. Otherwise
         // the else branch requires all three to be absent.
         if (settings.prefix != null && (Region) settings.region != null
               && (String) settings.protocol != null) {
            String protocol = (String) settings.protocol;
            AppUtils.checkNotNullNamed(protocol, "protocol");
            // Fills in the profile file supplier and profile name before the flag lookups below
            // read them.
            DefaultEndpointProvider.applyDefaults(settings);
            Boolean dualstack = (Boolean) settings.useDualstack;
            util.Setting awsProfile = ProfileSetting.AWS_PROFILE;
            // Dualstack is resolved only when it is not set explicitly. The
            // AWS_USE_DUALSTACK_ENDPOINT setting is tried first, then the selected profile
            // section, and false is the fallback. The result is stored, so later calls on the same
            // settings skip this lookup.
            if (dualstack == null) {
               Supplier file = (Supplier) settings.profileFileSupplier;
               String profileName = (String) settings.profileName;
               AppUtils.checkNotNullNamed(file, "profileFile");
               Optional resolvedDualstack =
                     SdkSetting.AWS_USE_DUALSTACK_ENDPOINT.booleanValue();
               if (!resolvedDualstack.isPresent()) {
               resolvedDualstack =
                        ((ProfileFile) file.get()).getSection(profileName == null ? awsProfile.stringValue() : profileName).flatMap(new functions.ValueFunction(7));
               }

               settings.useDualstack = (Boolean) resolvedDualstack.orElse(false);
            }

            // FIPS follows the same order: AWS_USE_FIPS_ENDPOINT, then the profile section, else
            // false.
            if (((Boolean) settings.useFips == null)) {
               Supplier file = (Supplier) settings.profileFileSupplier;
               String profileName = (String) settings.profileName;
               AppUtils.checkNotNullNamed(file, "profileFile");
               Optional resolvedFips =
                     SdkSetting.AWS_USE_FIPS_ENDPOINT.booleanValue();
               if (!resolvedFips.isPresent()) {
                  resolvedFips = ((ProfileFile) file.get()).getSection(
                                 profileName == null ? awsProfile.stringValue() : profileName)
                        .flatMap(new functions.ValueFunction(8));
               }

               settings.useFips = (Boolean) resolvedFips.orElse(false);
            }

            // Unboxing cannot meet null here, because both flags were filled above. Tag order is
            // dualstack before FIPS: with both true the list is [DUALSTACK, FIPS], and with
            // neither it is empty.
            List productTypes = new ArrayList();
            if ((Boolean) settings.useDualstack) {
                          productTypes.add(ProductTypeChecks.DUALSTACK);
                    }
                      if ((Boolean) settings.useFips) {
                   productTypes.add(ProductTypeChecks.FIPS);
                 }

            SplashDelayRunnable endpoints =
                  SplashDelayRunnable.of(settings.prefix);
            // Bundles a new parameter set with the profile file supplier and profile name. Every
            // entry of settings.parameters is then added to that set.
            MixedHolder serviceConfig = new MixedHolder(17, false);
            ParamSet params = ParamFactory.create();
            serviceConfig.tertiary = params;
            serviceConfig.primary = settings.profileFileSupplier;
            serviceConfig.secondary = settings.profileName;
            ((HashMap) settings.parameters).forEach(new ParamAdder(params, 1));

            // Both the lookup below and the region listing in checkIfValidUri use the endpoint
            // data with these options applied.
            SplashDelayRunnable config = endpoints.withOptions(new MixedHolder(serviceConfig, (byte) 0));
            EndpointRequestBuilder paramsBuilder = EndpointParams.builder();
            paramsBuilder.region = (Region) settings.region;
            paramsBuilder.tags = new ArrayList(productTypes);
            // The lookup key is the region plus the tags. The tag list is copied, so the builder
            // does not share productTypes.
            URI defaultEndpoint = config.resolve(new EndpointParams(paramsBuilder));

            URI endpointOverride = checkIfValidUri(settings, protocol, defaultEndpoint, productTypes, config);
            logger.logLazy(new uris.UriTask(endpointOverride, 2));
            // The flag is false because a value built here is the default, never an override.
            return Optional.of(new ClientEndpoint(endpointOverride, false));
         } else {
            // This is reached when any of the three is missing. The check passes only when all
            // three are missing, and then no default endpoint is produced.
            AppUtils.checkArgument((settings.prefix == null)
                  && ((Region) settings.region == null)
                  && ((String)settings.protocol == null),
                  "If any of the service endpoint prefix, region or "
                        + "protocol are configured, they must all be configured.");
            logger.logLazy(new lambdas.DeferredSupplier(15));
            return Optional.empty();
         }
   }
   }


    /**
     * Rejects a parsed URI with no host, and the message blames region and tags. When the endpoint
     * data lists valid regions, they are appended to the message before the client exception is
     * thrown.
     */
    private static URI checkIfValidUri(clientconfig.EndpointSettings settings, String protocol, URI defaultEndpoint, List tags, SplashDelayRunnable endpoints) {
        URI uri = uris.UriParser.instance().parse(protocol + "://" + defaultEndpoint);
        if (uri.getHost() == null) {
                      String msg = "Configured region (" + (Region) settings.region
                            + ") and tags (" + tags
                            + ") resulted in an invalid URI: " + uri
                            + ". This is usually caused by an invalid region configuration.";
                            List availableRegions = endpoints.validRegions();
                if (!availableRegions.isEmpty()) {
                            msg = msg + " Valid regions: " + availableRegions;
                 }

                      throw exceptions.ClientExceptions.create(msg);
                 }
           return uri;
    }


}
