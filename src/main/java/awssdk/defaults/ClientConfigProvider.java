/*
 * Resolves one client setting on demand from a ResolveContext, and the kind code fixed at
 * construction picks which one. Kind 0 gives the defaults mode, 1 an endpoint provider, 2
 * partition metadata scoped to the region, and 3 or any other code the HTTP client. Every branch
 * reads its inputs from the context's options. Branches 1 and 2 also take the partition name from
 * the shared FipsRegionBase config, and branch 3 passes that config on to its fallback task.
 * resolve writes no fields, so each call recomputes its result.
 */
package awssdk.defaults;

import app.util.AppUtils;
import app.util.Either;
import app.util.ExecutionTask;
import app.util.ResolveContext;
import app.util.Resolver;
import app.util.RetrySettings;
import app.util.SystemProperty;

import client.ClientContext;
import client.ClientOption;

import discovery.DefaultsModeDiscovery;
import discovery.DefaultsModeResolver;

import endpoint.DefaultEndpointProvider;

import endpointconfig.EndpointSettings;

import env.EnvironmentVariable;

import fallbacks.FallbackSupplier;

import functions.MappingFunction;

import http.HttpClient;
import http.HttpClientBuilder;

import httpfunctions.ClientFinalizer;

import lazyvalues.DefaultSupplier;

import metadata.RegionLookup;

import modes.DefaultsMode;

import optionals.OptionalUtils;

import options.AwsOption;

import predicates.BuiltInPredicate;

import app.reader.ConfigKey;
import regions.PartitionMetadata;
import regions.Region;
import regions.RegionScope;

import settings.SettingReader;

import support.RegionScopeBuilder;

import java.util.HashMap;
import java.util.Optional;
import java.util.function.Supplier;

// Lazily resolves one client setting; kind selects which one
public final class ClientConfigProvider implements Resolver {

    public final int kind;
    public final FipsRegionBase config;

    /**
     * The context is neither stored nor read; this constructor always builds the HTTP-client
     * resolver, kind 3.
     */
    public ClientConfigProvider(FipsRegionBase config, ClientContext ctx) {
        this.kind = 3;
        this.config = config;
    }

    public ClientConfigProvider(FipsRegionBase config, int kind) {
        this.kind = kind;
        this.config = config;
    }

    @Override
    public Object resolve(ResolveContext context) {
        // The default label sits directly above case 3 with no statements of its own, so any
        // unknown kind falls through to the HTTP client branch.
        switch (this.kind) {
            case 0:
                DefaultsMode defaultsMode = (DefaultsMode) (context.get(AwsOption.DEFAULTS_MODE));
                // An explicitly configured mode wins. Otherwise the AWS_DEFAULTS_MODE variable is
                // tried first, then the profile-based chain, then the chain's own default.
                if(defaultsMode == null) {
                    DefaultsModeResolver resolverChain = new DefaultsModeResolver();
                    // The profile supplier and name are set on the chain before the chain is
                    // handed to the suppliers below.
                    resolverChain.profileSupplier = (Supplier) context.get(ClientOption.PROFILE_SUPPLIER);
                    resolverChain.profileName = (String) context.get(ClientOption.PROFILE_NAME);
                    defaultsMode = (DefaultsMode) OptionalUtils.or(SettingReader.read(EnvironmentVariable.AWS_DEFAULTS_MODE).map(new MappingFunction(29)), new FallbackSupplier(resolverChain, 6))
                            .orElseGet(new DefaultSupplier(resolverChain));
                }
                // AUTO is replaced by a concrete mode whether it came from the context or from the
                // fallback chain.
                if(defaultsMode == DefaultsMode.AUTO) {
                    Region region = (Region) (context.get(AwsOption.REGION));
                    if (SettingReader.read(SystemProperty.JAVA_VENDOR).filter(new BuiltInPredicate(3)).isPresent()) {
                        defaultsMode = DefaultsMode.MOBILE;
                    } else {
                        // With an execution environment present, the region name comes from
                        // AWS_REGION or else a DefaultSupplier. A case-insensitive match with the
                        // client region returns IN_REGION at once, e.g. "US-WEST-2" against
                        // "us-west-2"; any other name returns CROSS_REGION.
                        if (SettingReader.read(EnvironmentVariable.AWS_EXECUTION_ENV).isPresent()) {
                            Optional regionName = OptionalUtils.or(SettingReader.read(EnvironmentVariable.AWS_REGION), new DefaultSupplier(26));
                            if (regionName.isPresent()) {
                                if (((String) regionName.get()).equalsIgnoreCase(region.id)) {
                                    return DefaultsMode.IN_REGION;
                                }
                                return DefaultsMode.CROSS_REGION;
                            }
                        }
                        // If no name was found that way, the current region is looked up instead.
                        // Any exception from the lookup counts as unknown, and an unknown region
                        // yields FALLBACK_MODE.
                        Optional currentRegion;
                        try {
                            currentRegion = Optional.ofNullable(RegionLookup.currentRegion());
                        } catch (Exception e) {
                            currentRegion = Optional.empty();
                        }
                        defaultsMode = currentRegion.isPresent()
                                ? ((String) currentRegion.get()).equalsIgnoreCase(region.id) ? DefaultsMode.IN_REGION
                                : DefaultsMode.CROSS_REGION : DefaultsModeDiscovery.FALLBACK_MODE;
                    }
                }
                return defaultsMode;
            case 1:
                // The provider gets HTTPS settings carrying the partition name, client region,
                // profile, the PREFIX value copied from the context, and the dualstack and FIPS
                // flags. The options map must be a HashMap for the cast below to succeed.
                ConfigKey prefixConfigKey = ConfigKey.PREFIX;
                EndpointSettings endpointResolver = new EndpointSettings(1);
                endpointResolver.partitionName = config.getPartitionName();
                endpointResolver.protocol = "https";
                endpointResolver.region = (Region) (context.get(AwsOption.REGION));
                endpointResolver.profileSupplier = (Supplier) (context.get(ClientOption.PROFILE_SUPPLIER));
                endpointResolver.profileName = (String) (context.get(ClientOption.PROFILE_NAME));
                ((HashMap) endpointResolver.options).put(prefixConfigKey, (String) context.get(prefixConfigKey));
                endpointResolver.dualstackEnabled = (Boolean) (context.get(AwsOption.DUALSTACK_ENABLED));
                endpointResolver.fipsEnabled = (Boolean) (context.get(AwsOption.FIPS_ENABLED));
                return new DefaultEndpointProvider(endpointResolver);
            case 2:
                // Metadata for the config's partition is narrowed to a scope built from the client
                // region.
                PartitionMetadata renew = PartitionMetadata.of(config.getPartitionName());
                Region scopeRegion = (Region) (context.get(AwsOption.REGION));
                RegionScopeBuilder endpointSuffix = RegionScope.builder();
                endpointSuffix.region = scopeRegion;
                return renew.forScope(new RegionScope(endpointSuffix));
            default:
            case 3:
                HttpClient httpClient = (HttpClient) (context.get(ClientOption.HTTP_CLIENT));
                HttpClientBuilder httpClientBuilder = (HttpClientBuilder) (context.get(ClientOption.HTTP_CLIENT_BUILDER));
                // Configuring both a client and a builder is rejected before anything is built.
                AppUtils.checkArgument(!(httpClient != null && httpClientBuilder != null),
                        "The httpClient and the httpClientBuilder can't both be configured.");
                RetrySettings retryStrategy = (RetrySettings)(context.get(ClientOption.RETRY_STRATEGY));
                // Without a configured retry strategy, RetrySettings.DEFAULT is used for both the
                // finalizer and the fallback task.
                if (retryStrategy == null) {
                    retryStrategy = (RetrySettings)RetrySettings.DEFAULT;
                }
                // Whichever of client or builder is present goes through ClientFinalizer with the
                // retry strategy. If that yields no client, ExecutionTask builds one from the
                // config and the retry strategy.
                return (HttpClient)Either.create(httpClient, httpClientBuilder).map(new ClientFinalizer(retryStrategy, 0)).orElseGet(new ExecutionTask(9, config, retryStrategy));
        }
    }
}
