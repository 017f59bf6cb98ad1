/*
 * Bundles many small deferred computations into one Supplier: the kind fixed at construction picks
 * which branch of get runs, and first and second carry that branch's two inputs, cast back to
 * their real types on each call. Most kinds build log or error message text. Others resolve a
 * value: a regional-endpoint flag, a timestamp marshaller, resolved client options or a marshalled
 * request. Kind 15 runs a whole synchronous call. That call merges execution attributes, lets
 * interceptors rewrite the request, resolves credentials or a token, marshals, lets interceptors
 * rewrite the HTTP request, then builds and runs a staged pipeline. It times marshalling by
 * wrapping a kind-14 task, so the kinds also call into one another.
 */
package app.util;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import asyncrequestbody.AsyncRequestBody;
import authcheck.AuthChecks;
import authorization.AuthorizationStrategy;
import authorization.IdentityResolution;
import authscheme.AuthSchemeProvider;
import awsbuilder.AwsClientBuilder;
import awsbuilder.ExceptionThrower;
import awsoption.AwsClientOption;
import businessmetrics.AdditionalMetadata;
import businessmetrics.BusinessMetrics;
import checksumresolution.ChecksumResolver;
import checksumsettings.RequestChecksumCalculation;
import checksumsettings.ResponseChecksumValidation;
import checksumstream.ChecksumCalculatingStream;
import clienthandler.SyncClientHandler;
import clientoption.AdvancedClientOption;
import clientoption.ClientConfiguration;
import clientoption.ClientOption;
import contextlambdas.IndexedCopier;
import contextlambdas.MessageSupplier;
import contextupdates.HttpContextUpdater;
import copyable.CopyableContext;
import coremetrics.CoreMetric;
import credentialconversion.CredentialUtils;
import credentials.AwsCredentials;
import credentials.BearerToken;
import endpointmode.AccountIdEndpointMode;
import endpointprovider.EndpointProvider;
import exception.ClientException;
import exception.ClientExceptionBuilder;
import exception.ExceptionBuilder;
import executioncontext.ExecutionContext;
import executionparams.ClientExecutionParams;
import filters.IndexedPredicate;
import flexiblechecksum.ChecksumInterceptor;
import globalendpoint.GlobalEndpointResolver;
import globalendpoint.ProfilePropertyFunction;
import handleradapters.ResponseHandlerAdapter;
import holders.ValueHolder;
import http.ContentStreamProviderType;
import http.HttpRequest;
import http.HttpRequestBuilder;
import httpclient.SyncHttpClient;
import httpexecution.CombinedResponseHandler;
import httpexecution.HttpClientDependencies;
import httpexecution.PipelineExecutor;
import httpexecution.RequestExecution;
import identity.AwsCredentialsIdentity;
import identity.IdentityProvider;
import identityproviders.IdentityProviders;
import interceptor.ChainedFunction;
import app.request.ExecutionAttributes;
import app.request.ExecutionInterceptor;
import interceptor.InterceptorChain;
import interceptor.InterceptorContext;
import interceptor.InterceptorContextBuilder;
import interceptor.SdkExecutionAttribute;
import interceptor.SdkInternalExecutionAttribute;
import interceptorcallbacks.InterceptorCallback;
import internalattributes.InternalCoreExecutionAttribute;
import mapping.IndexedMapper;
import marshalling.Marshaller;
import marshalllocation.MarshallLocation;
import metrics.MetricCollector;
import metricsupport.MetricConsumer;
import overridefilters.OverridePredicate;
import pipeline.PipelineBuilder;
import preconditions.Preconditions;
import profile.ContextFunction;
import profile.ProfileFile;
import profileparsing.ParserState;
import protocol.ProtocolMetadata;
import refreshcache.CachedSupplier;
import refreshcache.RefreshResult;
import region.Region;
import requestbody.RequestBody;
import requestcopies.HttpRequestCopier;
import responsehandling.ExecutionContextBuilder;
import responsehandling.ResponseHandler;
import retryablestage.RetryableStageHelper;
import retrypolicy.RetryPolicy;
import retrystrategies.AdaptiveRetryStrategy;
import retrystrategies.LegacyRetryStrategy;
import retrystrategies.RetryToken;
import retrystrategies.StandardRetryStrategy;
import retrystrategy.RetryStrategy;
import sdkbuilder.BaseClientBuilder;
import sdkcore.ChecksumConstants;
import sdkcore.ClientEndpointProvider;
import sdkcore.ClientType;
import sdkcore.CompressionConfiguration;
import sdkcore.CredentialType;
import sdkcore.MarshallingInfo;
import sdkcore.SelectedAuthScheme;
import sdkcore.SystemSetting;
import sdkrequest.AwsExecutionAttribute;
import sdkrequest.RequestOverrideConfiguration;
import sdkrequest.SdkRequest;
import sdkrequest.SdkResponse;
import signerattributes.AwsSignerExecutionAttribute;
import signerattributes.IndexedTransformer;
import signingmethod.SigningMethod;
import stageadapters.StageAdapter;
import stagebinding.BoundStage;
import stagecomposition.ComposedStage;
import stagecomposition.RequestPipeline;
import stages.ServiceConfiguration;
import stages.StageFactory;
import stringbuilders.StringBuilderUtils;
import strings.StringConcat;
import systemsettings.SystemSettings;
import timestampmarshallers.TimestampMarshaller;
import timestampmarshalling.TimestampMarshallerRegistry;
import tokenattributes.BearerTokenAttribute;
import tokenbucket.AcquireResponse;

/**
 * Supplier whose computation is selected by {@code kind}; {@code first} and {@code second} hold its inputs.
 */
public final class ExecutionTask
implements Supplier {
    /**
     * Selects the branch of get. The values 0 to 16 each have their own case, and any other value
     * falls to the default branch, which builds a missing-credentials exception.
     */
    public final int kind;
    /**
     * First input of the selected computation. Its runtime type must match the cast that the
     * branch applies, or get throws ClassCastException when it runs, not at construction.
     */
    public final Object first;
    /**
     * Second input, under the same casting rule as first. In the branches that only concatenate
     * it, such as kind 13, a null value is printed as the text "null".
     */
    public final Object second;

    /**
     * Builds a kind-1 task that decides regional endpoint use from the given configuration, with
     * defaultValue as the last fallback. The resolver argument is not stored in any field.
     */
    public ExecutionTask(GlobalEndpointResolver resolver, ClientConfiguration configuration, String defaultValue) {
        this.kind = 1;
        this.first = configuration;
        this.second = defaultValue;
    }

    /**
     * General constructor. The caller must pair kind with inputs of the types that kind's case
     * casts to, because nothing is checked until get runs.
     */
    public ExecutionTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Dispatches on kind and returns the result as Object, so the boolean from kind 1 comes back
     * boxed as a Boolean and message kinds return a String.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // Kind 0 maps the right side of the Either with the given Function and returns the
                // unwrapped result.
                Either either = (Either) this.first;
                Function mapper = (Function) this.second;
                return either.right.map(mapper).get();
            }
            case 1: {
                // Kind 1 decides whether the regional endpoint applies, taking three sources in
                // priority order: the system setting, then the profile property, then
                // defaultValue.
                ClientConfiguration configuration = (ClientConfiguration) this.first;
                String defaultValue = (String) this.second;
                ClientOption profileFileSupplierOption = ClientOption.PROFILE_FILE_SUPPLIER;
                AttributeMap options = configuration.attributes;
                Supplier supplier = (Supplier) options.get(profileFileSupplierOption);
                // The system setting is consulted first. When it has a value, the profile file
                // supplier is never invoked, so no profile loading happens at all.
                Optional setting = SystemSettings.resolve(SystemSetting.AWS_S3_US_EAST_1_REGIONAL_ENDPOINT);
                String profileValue = null;
                String settingValue = (String) setting.orElse(null);
                boolean regional;
                if (settingValue != null) {
                    // Only the text "regional" in any letter case yields true. For example,
                    // "REGIONAL" gives true, while "legacy" or an empty value gives false.
                    regional = "regional".equalsIgnoreCase(settingValue);
                } else {
                    // Without a profile file supplier, the profile step is skipped and
                    // profileValue stays null, so defaultValue decides.
                    if (supplier != null) {
                        try {
                            ProfileFile profileFile = (ProfileFile) supplier.get();
                            String profileName = (String) options.get(ClientOption.PROFILE_NAME);
                            // Both a loaded file and a configured profile name are required. If
                            // either is null, profileValue stays null and the default decides.
                            if (profileFile != null && profileName != null) {
                                profileValue = (String) profileFile.profile(profileName).flatMap(new ProfilePropertyFunction(0)).orElse(null);
                            }
                        } catch (Exception e) {
                            // A failure while loading or reading the profile is logged as a
                            // warning and swallowed, so the decision falls through to defaultValue
                            // instead of failing the caller.
                            GlobalEndpointResolver.LOG.warn(new MessageSupplier(17), e);
                        }
                    }
                    // The profile setting wins over the default passed in
                    regional = profileValue != null ? "regional".equalsIgnoreCase(profileValue) : "regional".equalsIgnoreCase(defaultValue);
                }
                return regional;
            }
            case 2: {
                // Kind 2 builds the clock-skew message from the client and server instants,
                // printed in their ISO-8601 toString form, with the client time first.
                Instant clientTime = (Instant) this.first;
                Instant serverTime = (Instant) this.second;
                return "The clock skew between the client and server was too large to be compensated for (" + clientTime
                        + " versus " + serverTime + ").";
            }
            case 3: {
                // Kind 3 builds the message for a payload checksum reused from a calculating
                // stream. The algorithm id comes from the stream and the checksum text from
                // second.
                ChecksumCalculatingStream stream = (ChecksumCalculatingStream) this.first;
                String checksum = (String) this.second;
                return StringConcat.concat("Cached payload checksum available for algorithm ", stream.algorithm.algorithmId(), ": ", checksum,
                        ". Using cached value");
            }
            case 4: {
                // Kind 4 warns about a duplicate profile property. The name is the left side of
                // the pair, and the line number is read from the parser state when get runs, not
                // when the task is built, so a late call reports the line the parser has reached
                // by then.
                Pair property = (Pair) this.first;
                ParserState state = (ParserState) this.second;
                StringBuilder builder = new StringBuilder("Warning: Duplicate property '").append((String) property.left)
                        .append("' detected on line ");
                return StringBuilderUtils.appendAndBuild(state.lineNumber, ". The later one in the file will be used.", builder);
            }
            case 5: {
                // Kind 5 reports a successful cache refresh, with the cached value's name in
                // parentheses and the next prefetch and stale times taken from the refresh result.
                CachedSupplier cachedSupplier = (CachedSupplier) this.first;
                RefreshResult result = (RefreshResult) this.second;
                return "(" + cachedSupplier.cachedValueName + ") Successfully refreshed cached value. Next Prefetch Time: " + result.prefetchTime
                        + ". Next Stale Time: " + result.staleTime;
            }
            case 6: {
                // Kind 6 reports a scheduled refresh. toMillis truncates the delay, so a delay of
                // 1,500,000 nanoseconds prints as "(in 1 ms)".
                Instant refreshTime = (Instant) this.first;
                Duration delay = (Duration) this.second;
                return "Scheduling refresh attempt for " + refreshTime + " (in " + delay.toMillis() + " ms)";
            }
            case 7: {
                // Kind 7 looks up the timestamp marshaller registered for the field's marshall
                // location.
                TimestampMarshallerRegistry registry = (TimestampMarshallerRegistry) this.first;
                MarshallLocation location = ((MarshallingInfo) this.second).marshallLocation;
                TimestampMarshaller marshaller = (TimestampMarshaller) registry.marshallers.get(location);
                // A location with no registered marshaller raises a client exception naming that
                // location, so kind 7 returns a non-null marshaller or throws.
                if (marshaller == null) {
                    throw ClientException.create("No default timestamp marshaller found for location - " + location);
                }
                return marshaller;
            }
            case 8: {
                // Kind 8 formats a retry-success message. All four values go through %d, so each
                // must be an integral type. For example, attempt 2, cost 5 and capacity 495 of 500
                // give "Request attempt 2 succeeded (cost: -5, capacity: 495/500)".
                Object[] values = new Object[4];
                RetryToken token = (RetryToken) this.first;
                AcquireResponse acquireResponse = (AcquireResponse) this.second;
                values[0] = token.attempt;
                values[1] = acquireResponse.capacityAcquired;
                values[2] = acquireResponse.capacityRemaining;
                values[3] = acquireResponse.maxCapacity;
                return String.format("Request attempt %d succeeded (cost: -%d, capacity: %d/%d)", values);
            }
            case 9: {
                // Kind 9 passes the supplied option map to the builder's option resolver and
                // returns the result. The cast requires an AwsClientBuilder even though only the
                // base builder's resolver is used.
                BaseClientBuilder builder = (AwsClientBuilder) this.first;
                AttributeMap configuration = (AttributeMap) this.second;
                return builder.optionResolver.resolve(configuration);
            }
            case 10: {
                // Kind 10 builds the same cached-checksum message as kind 3, but takes the
                // algorithm from an interceptor instead of a stream.
                ChecksumInterceptor interceptor = (ChecksumInterceptor) this.first;
                String checksum = (String) this.second;
                return StringConcat.concat("Cached payload checksum available for algorithm ", interceptor.algorithm.algorithmId(), ": ", checksum,
                        ". Using cached value");
            }
            case 11:
                // Kind 11 names the source the client endpoint was loaded from and appends the
                // endpoint URI.
                return "Client endpoint was loaded from the " + (String) this.first + ": " + (URI) this.second;
            case 12: {
                // Kind 12 reports which interceptor method changed the message, naming the
                // interceptor through its toString.
                ExecutionInterceptor interceptor = (ExecutionInterceptor) this.first;
                String methodName = (String) this.second;
                return "Interceptor '" + interceptor + "' modified the message with its " + methodName + " method.";
            }
            case 13:
                // Kind 13 puts the old and new values on separate lines, each printed through
                // string concatenation.
                return "Old: " + this.first + "\nNew: " + this.second;
            case 14: {
                // Kind 14 marshals the request with the params' marshaller. executeRequest builds
                // a kind-14 task so that the marshalling can be timed as one unit.
                ClientExecutionParams params = (ClientExecutionParams) this.first;
                SdkRequest request = (SdkRequest) this.second;
                return ((Marshaller) params.marshaller).marshall(request);
            }
            case 15:
                // Kind 15 runs a full synchronous request. The handler is in first and the
                // execution params are in second.
                return this.executeRequest();
            case 16: {
                // Kind 16 builds the retry message. The delay is printed in whole milliseconds,
                // and the attempt number is read from the helper when get runs.
                RetryableStageHelper helper = (RetryableStageHelper) this.first;
                return "Retryable error detected. Will retry in " + ((Duration) this.second).toMillis()
                        + "ms. Request attempt number " + helper.attemptNumber;
            }
            default: {
                // Any other kind builds a client exception saying the profile had no credentials,
                // naming the profile and the file. The exception is returned, not thrown, so the
                // caller decides whether to throw it.
                String message = "Profile file contained no credentials for profile '" + (String) this.first + "': " + (ProfileFile) this.second;
                ExceptionBuilder exceptionBuilder = new ClientExceptionBuilder();
                exceptionBuilder.message = message;
                return new ClientException(exceptionBuilder);
            }
        }
    }

    /**
     * Runs one synchronous call. A request configuration in params, when present, replaces the
     * handler's client configuration for the whole call. The order of steps matters: the
     * attributes are filled first, because the interceptor callbacks, the auth checks and the
     * pipeline stages all read the same attributes object. Request changes are applied before
     * identity resolution, and marshalling happens after it.
     */
    private final Object executeRequest() {
        SyncClientHandler handler = (SyncClientHandler) this.first;
        ClientConfiguration clientConfiguration = (ClientConfiguration) handler.clientConfiguration;
        ClientExecutionParams params = (ClientExecutionParams) this.second;
        ClientConfiguration configuration = (ClientConfiguration) params.requestConfiguration;
        // A null request configuration means the handler's client configuration supplies every
        // option below.
        if (configuration == null) {
            configuration = clientConfiguration;
        }
        SdkRequest originalRequest = (SdkRequest) params.input;
        MetricCollector metricCollector = (MetricCollector) params.metricCollector;
        // Without a caller-supplied collector a fresh one is created, so the metric reports later
        // in this method always have a collector to use.
        if (metricCollector == null) {
            metricCollector = MetricCollector.create();
        }
        ExecutionAttributes attributes = (ExecutionAttributes) params.executionAttributes;
        AttributeMap options = configuration.attributes;
        // Client-level execution attributes come from the configuration options. Request-level
        // ones come from the request's override configuration, and they are present only when that
        // configuration exists and the mapper finds attributes in it.
        ExecutionAttributes clientAttributes = (ExecutionAttributes) options.get(ClientOption.EXECUTION_ATTRIBUTES);
        RequestOverrideConfiguration overrideConfiguration = originalRequest.overrideConfiguration;
        ExecutionAttributes requestAttributes = (ExecutionAttributes) Optional.ofNullable(overrideConfiguration).map(new IndexedMapper(6)).orElse(null);
        // Request-level attributes are copied in first with put, and client-level attributes
        // second with putIfAbsent. On a key present in both, the request-level value is kept, and
        // a client-level value never overwrites what params already carried.
        HashMap attributeMap = attributes.attributes;
        if (requestAttributes != null) {
            Map map = Collections.unmodifiableMap(requestAttributes.attributes);
            map.forEach(attributeMap::put);
        }
        if (clientAttributes != null) {
            Map map = Collections.unmodifiableMap(clientAttributes.attributes);
            map.forEach(attributeMap::putIfAbsent);
        }
        // The metric collector is written straight into the merged attribute map through the key's
        // storage, alongside the copied attributes.
        SdkExecutionAttribute.API_CALL_METRIC_COLLECTOR.storage.store(attributeMap, metricCollector);
        // The attempt count starts at 1 for the first try of this call.
        attributes.put(InternalCoreExecutionAttribute.EXECUTION_ATTEMPT, 1);
        // Each of the following puts copies a client option into the attributes under the key that
        // the interceptors and pipeline stages read.
        attributes.put(SdkExecutionAttribute.SERVICE_CONFIG, (ServiceConfiguration) options.get(ClientOption.SERVICE_CONFIGURATION));
        attributes.put(AwsSignerExecutionAttribute.SERVICE_SIGNING_NAME, (String) options.get(AwsClientOption.SERVICE_SIGNING_NAME));
        attributes.put(AwsExecutionAttribute.AWS_REGION, (Region) options.get(AwsClientOption.AWS_REGION));
        attributes.put(AwsExecutionAttribute.ENDPOINT_PREFIX, (String) options.get(AwsClientOption.ENDPOINT_PREFIX));
        attributes.put(AwsSignerExecutionAttribute.SIGNING_REGION, (Region) options.get(AwsClientOption.SIGNING_REGION));
        attributes.put(SdkInternalExecutionAttribute.IS_FULL_DUPLEX, Boolean.FALSE);
        attributes.put(SdkInternalExecutionAttribute.HAS_INITIAL_REQUEST_EVENT, Boolean.FALSE);
        attributes.put(SdkExecutionAttribute.CLIENT_TYPE, (ClientType) options.get(ClientOption.CLIENT_TYPE));
        attributes.put(SdkExecutionAttribute.SERVICE_NAME, (String) options.get(ClientOption.SERVICE_NAME));
        attributes.put(SdkInternalExecutionAttribute.PROTOCOL_METADATA, (ProtocolMetadata) params.protocolMetadata);
        ClientOption profileFileSupplier = ClientOption.PROFILE_FILE_SUPPLIER;
        // When a supplier is configured, the profile file is loaded here by invoking it, once for
        // each call. Without a supplier the file attribute is null. The supplier itself is stored
        // as well.
        attributes.put(SdkExecutionAttribute.PROFILE_FILE, options.get(profileFileSupplier) != null ? (ProfileFile) ((Supplier) options.get(profileFileSupplier)).get() : null);
        attributes.put(SdkExecutionAttribute.PROFILE_FILE_SUPPLIER, (Supplier) options.get(profileFileSupplier));
        attributes.put(SdkExecutionAttribute.PROFILE_NAME, (String) options.get(ClientOption.PROFILE_NAME));
        attributes.put(AwsExecutionAttribute.DUALSTACK_ENDPOINT_ENABLED, (Boolean) options.get(AwsClientOption.DUALSTACK_ENDPOINT_ENABLED));
        attributes.put(AwsExecutionAttribute.FIPS_ENDPOINT_ENABLED, (Boolean) options.get(AwsClientOption.FIPS_ENDPOINT_ENABLED));
        attributes.put(SdkExecutionAttribute.OPERATION_NAME, params.operationName);
        attributes.put(SdkInternalExecutionAttribute.CLIENT_ENDPOINT_PROVIDER, (ClientEndpointProvider) options.get(ClientOption.CLIENT_ENDPOINT_PROVIDER));
        // An endpoint provider found in the request override configuration takes precedence over
        // the client's endpoint provider option.
        attributes.put(SdkInternalExecutionAttribute.ENDPOINT_PROVIDER, (EndpointProvider) Optional.ofNullable(overrideConfiguration).flatMap(new IndexedMapper(7)).orElse((EndpointProvider) options.get(ClientOption.ENDPOINT_PROVIDER)));
        attributes.put(SdkInternalExecutionAttribute.CLIENT_CONTEXT_PARAMS, (AttributeMap) options.get(ClientOption.CLIENT_CONTEXT_PARAMS));
        attributes.put(SdkInternalExecutionAttribute.DISABLE_HOST_PREFIX_INJECTION, (Boolean) options.get(AdvancedClientOption.DISABLE_HOST_PREFIX_INJECTION));
        attributes.put(SdkInternalExecutionAttribute.COMPRESSION_CONFIGURATION, (CompressionConfiguration) options.get(ClientOption.COMPRESSION_CONFIGURATION));
        attributes.put(SdkExecutionAttribute.ENDPOINT_OVERRIDDEN, (Boolean) options.get(ClientOption.ENDPOINT_OVERRIDDEN));
        attributes.put(AwsExecutionAttribute.USE_GLOBAL_ENDPOINT, (Boolean) options.get(AwsClientOption.USE_GLOBAL_ENDPOINT));
        attributes.put(AwsExecutionAttribute.ACCOUNT_ID_ENDPOINT_MODE, (AccountIdEndpointMode) options.get(AwsClientOption.ACCOUNT_ID_ENDPOINT_MODE));
        // Checksum specs are resolved from the attributes as they stand at this point. They see
        // every value put above, but not the request and response checksum settings that are put
        // just after.
        attributes.put(SdkExecutionAttribute.RESOLVED_CHECKSUM_SPECS, ChecksumResolver.resolveChecksumSpecs(attributes));
        attributes.put(SdkInternalExecutionAttribute.REQUEST_CHECKSUM_CALCULATION, (RequestChecksumCalculation) options.get(ClientOption.REQUEST_CHECKSUM_CALCULATION));
        attributes.put(SdkInternalExecutionAttribute.RESPONSE_CHECKSUM_VALIDATION, (ResponseChecksumValidation) options.get(ClientOption.RESPONSE_CHECKSUM_VALIDATION));
        // The business metrics record which retry configuration is in use and, for one protocol, a
        // protocol marker. They are stored as an attribute once both checks are done.
        BusinessMetrics businessMetrics = new BusinessMetrics();
        RetryPolicy retryPolicy = (RetryPolicy) options.get(ClientOption.RETRY_POLICY);
        RetryStrategy retryStrategy = (RetryStrategy) options.get(ClientOption.RETRY_STRATEGY);
        Optional featureId;
        // A configured retry policy is checked before any retry strategy. A strategy that is
        // absent or of none of the three listed classes adds no metric.
        if (retryPolicy != null) {
            featureId = Optional.of("F");
        } else if (retryStrategy instanceof StandardRetryStrategy) {
            featureId = Optional.of("E");
        } else if (retryStrategy instanceof LegacyRetryStrategy) {
            featureId = Optional.of("D");
        } else if (retryStrategy instanceof AdaptiveRetryStrategy) {
            featureId = Optional.of("F");
        } else {
            featureId = Optional.empty();
        }
        featureId.ifPresent(new MetricConsumer(businessMetrics, 2));
        ProtocolMetadata protocolMetadata = (ProtocolMetadata) params.protocolMetadata;
        // Only the service protocol "smithy-rpc-v2-cbor" adds the protocol metric. A null protocol
        // metadata adds nothing.
        if (protocolMetadata != null && "smithy-rpc-v2-cbor".equals(protocolMetadata.serviceProtocol.protocol)) {
            businessMetrics.addMetric("M");
        }
        attributes.put(SdkInternalExecutionAttribute.BUSINESS_METRICS, businessMetrics);
        attributes.put(AwsExecutionAttribute.SIGV4A_SIGNING_REGION_SET, (Set) options.get(AwsClientOption.SIGV4A_SIGNING_REGION_SET));
        AuthSchemeProvider authSchemeProvider = (AuthSchemeProvider) options.get(ClientOption.AUTH_SCHEME_PROVIDER);
        Map authSchemes = (Map) options.get(ClientOption.AUTH_SCHEMES);
        IdentityProviders identityProviders = (IdentityProviders) options.get(ClientOption.IDENTITY_PROVIDERS);
        // With client identity providers present, a request override configuration that passes the
        // filter and yields a value is mapped together with the client's providers. Otherwise the
        // client's providers are used unchanged. With no client providers, the attribute is null
        // whatever the override holds.
        IdentityProviders resolvedIdentityProviders = identityProviders == null ? null
                : (IdentityProviders) Optional.ofNullable(overrideConfiguration).filter(new IndexedPredicate(23)).map(new IndexedMapper(8)).map(new IndexedFunction(identityProviders, 19))
                .orElse(identityProviders);
        attributes.put(SdkInternalExecutionAttribute.AUTH_SCHEME_PROVIDER, authSchemeProvider);
        attributes.put(SdkInternalExecutionAttribute.AUTH_SCHEMES, authSchemes);
        attributes.put(SdkInternalExecutionAttribute.IDENTITY_PROVIDERS, resolvedIdentityProviders);
        // The interceptor chain is built from the client's interceptor list, and both modification
        // passes below walk it in list order.
        InterceptorChain interceptorChain = new InterceptorChain((List) options.get(ClientOption.EXECUTION_INTERCEPTORS));
        // The context starts with no response, response body or async body. Only the request and
        // the synchronous request body from params are set.
        InterceptorContextBuilder contextBuilder = new InterceptorContextBuilder();
        contextBuilder.requestBody = Optional.empty();
        contextBuilder.response = Optional.empty();
        contextBuilder.asyncRequestBody = Optional.empty();
        contextBuilder.responseBody = Optional.empty();
        contextBuilder.request = originalRequest;
        contextBuilder.asyncRequestBody = Optional.ofNullable(null);
        contextBuilder.requestBody = Optional.ofNullable((RequestBody) params.requestBody);
        InterceptorContext context = new InterceptorContext(contextBuilder);
        // Each interceptor is first called with the initial context and the attributes through
        // this consumer, before any request modification.
        IndexedConsumer interceptorCall = new IndexedConsumer(7, context, attributes);
        ArrayList interceptors = interceptorChain.interceptors;
        interceptors.forEach(interceptorCall);
        // Let every interceptor replace the request, logging each replacement
        int size = interceptors.size();
        int index = 0;
        // A change is detected by reference, not equals. An interceptor that returns an equal but
        // new request object still counts as a modification and is logged. Each interceptor sees
        // the request left by the one before it.
        while (index < size) {
            Object element = interceptors.get(index);
            index++;
            ExecutionInterceptor interceptor = (ExecutionInterceptor) element;
            SdkRequest modifiedRequest = interceptor.modifyRequest(context, attributes);
            SdkRequest currentRequest = context.request;
            if (modifiedRequest != currentRequest) {
                InterceptorChain.logIfModified(currentRequest, modifiedRequest, interceptor, "modifyRequest");
                // A new context is made by copying the current one with the modified request, so
                // earlier references to the old context keep the old request.
                context = (InterceptorContext) context.copy(new IndexedCopier(modifiedRequest, 15));
            }
        }
        SdkRequest request = context.request;
        boolean authenticated;
        // Without configured auth schemes, an explicit attribute decides, defaulting to true. With
        // schemes, the request check must pass, a scheme must have been selected, and its id must
        // not be "smithy.api#noAuth".
        if ((Map) attributes.get(SdkInternalExecutionAttribute.AUTH_SCHEMES) == null) {
            authenticated = (Boolean) attributes.getOptional(SdkInternalExecutionAttribute.IS_AUTHENTICATED_REQUEST).orElse(Boolean.TRUE);
        } else {
            SelectedAuthScheme selectedAuthScheme = (SelectedAuthScheme) attributes.get(SdkInternalExecutionAttribute.SELECTED_AUTH_SCHEME);
            authenticated = AuthChecks.isAuthenticated(request, attributes) && selectedAuthScheme != null && !"smithy.api#noAuth".equals(selectedAuthScheme.authSchemeOption.schemeId);
        }
        // Identity resolution runs only for authenticated requests. Otherwise this block adds no
        // credentials or token to the attributes.
        if (authenticated) {
            AuthorizationStrategy strategy;
            // The first branch prepares a strategy around a credentials provider, the second
            // around a token provider. In each, a configured signer or token signer leads to the
            // call below and a null return from the method.
            if (CredentialType.TOKEN == null) {
                if (options.get(AdvancedClientOption.SIGNER) != null) {
                    kotlin.text.d_2.l();
                    return null;
                }
                AwsClientOption credentialsOption = AwsClientOption.CREDENTIALS_IDENTITY_PROVIDER;
                // The credentials identity provider option is used when set, and the credentials
                // provider option only when it is absent.
                IdentityProvider credentialsProvider = options.get(credentialsOption) == null ? (IdentityProvider) options.get(AwsClientOption.CREDENTIALS_PROVIDER) : (IdentityProvider) options.get(credentialsOption);
                AuthorizationStrategy builder = new AuthorizationStrategy(2);
                builder.request = request;
                builder.identityProvider = credentialsProvider;
                builder.metricCollector = metricCollector;
                strategy = new AuthorizationStrategy(builder, (byte) 0);
            } else {
                if (options.get(AdvancedClientOption.TOKEN_SIGNER) != null) {
                    kotlin.text.d_2.l();
                    return null;
                }
                IdentityProvider tokenProvider = (IdentityProvider) options.get(AwsClientOption.TOKEN_IDENTITY_PROVIDER);
                AuthorizationStrategy builder = new AuthorizationStrategy(0);
                builder.request = request;
                builder.identityProvider = tokenProvider;
                builder.metricCollector = metricCollector;
                strategy = new AuthorizationStrategy(builder);
            }
            // The strategy's type, set by its constructor, decides how identity is resolved: type
            // 1 resolves AWS credentials, and any other type resolves a bearer token.
            int strategyType = strategy.type;
            switch (strategyType) {
                case 1:
                    {
                        SdkRequest strategyRequest = strategy.request;
                        IdentityProvider defaultProvider = strategy.identityProvider;
                        // A provider from the request override configuration replaces the
                        // strategy's default provider when the filter passes and both mappers
                        // yield a value.
                        IdentityProvider provider = (IdentityProvider) Optional.ofNullable(strategyRequest.overrideConfiguration).filter(new OverridePredicate(1)).map(new IndexedMapper(14))
                                .flatMap(new IndexedMapper(15)).orElse(defaultProvider);
                        MetricCollector collector = strategy.metricCollector;
                        // Resolution fails fast with this message when neither the request nor the
                        // client supplies a provider.
                        Validate.notNull(provider, "No credentials provider exists to resolve credentials from.");
                        // The resolution result is a pair: the identity is on the left, and the
                        // elapsed time on the right is reported as the credentials fetch duration.
                        Pair result = android.support.v4.media.session.a_2.h(new IdentityResolution(provider, 0));
                        collector.reportMetric(CoreMetric.CREDENTIALS_FETCH_DURATION, (Duration) result.right);
                        AwsCredentialsIdentity identity = (AwsCredentialsIdentity) result.left;
                        Validate.validState(identity != null, "Credential providers must never return null.");
                        // The identity is converted before it is stored. The account id from the
                        // converted credentials, or null if it has none, is stored as its own
                        // attribute.
                        AwsCredentialsIdentity credentials = CredentialUtils.toCredentials(identity);
                        attributes.put(AwsSignerExecutionAttribute.AWS_CREDENTIALS, credentials);
                        attributes.put(AwsExecutionAttribute.AWS_AUTH_ACCOUNT_ID, (String) credentials.accountId().orElse(null));
                        break;
                    }
                default:
                    {
                        IdentityProvider provider = strategy.identityProvider;
                        MetricCollector collector = strategy.metricCollector;
                        Validate.notNull(provider, "No token provider exists to resolve a token from.");
                        // Tokens follow the same pattern as credentials: the identity comes from
                        // the pair's left side, and the timing is reported under the token fetch
                        // metric.
                        Pair result = android.support.v4.media.session.a_2.h(new IdentityResolution(provider, 1));
                        collector.reportMetric(CoreMetric.TOKEN_FETCH_DURATION, (Duration) result.right);
                        BearerToken token = (BearerToken) result.left;
                        Validate.validState(token != null, "Token providers must never return null.");
                        if (token == null) {
                            token = null;
                        } else if (!(token instanceof BearerToken)) {
                            token = new BearerToken(token);
                        }
                        // The resolved token is stored under the bearer token attribute.
                        attributes.put(BearerTokenAttribute.TOKEN, token);
                        break;
                    }
            }
            // For both strategy types, the extra call runs only when the request override
            // configuration yields a value through this mapper. Otherwise this step does nothing.
            switch (strategyType) {
                case 1:
                    if (Optional.ofNullable(strategy.request.overrideConfiguration).flatMap(new IndexedMapper(13)).orElse(null) == null) {
                        break;
                    }
                    kotlin.text.d_2.l();
                    break;
                default:
                    if (Optional.ofNullable(strategy.request.overrideConfiguration).flatMap(new IndexedMapper(13)).orElse(null) == null) {
                        break;
                    }
                    kotlin.text.d_2.l();
                    break;
            }
        }
        // Reads whatever credentials the attributes now hold, whether resolved above or carried in
        // with the merged attributes, or null if there are none.
        AwsCredentials resolvedCredentials = (AwsCredentials) attributes.getOptional(AwsSignerExecutionAttribute.AWS_CREDENTIALS).orElse(null);
        // The signing method attribute is set to unsigned payload before marshalling and the
        // pipeline.
        attributes.put(ChecksumConstants.SIGNING_METHOD, SigningMethod.UNSIGNED_PAYLOAD);
        // The user agent metadata gets one entry when a synchronous request body exists, naming
        // its content stream provider's type. A provider name missing from the lookup map maps to
        // UNKNOWN, and with no body the list stays empty.
        ArrayList userAgentMetadata = new ArrayList<>();
        RequestBody requestBody = (RequestBody) params.requestBody;
        if (requestBody != null) {
            com.google.android.gms.common.internal.o metadataBuilder = new com.google.android.gms.common.internal.o();
            metadataBuilder.a = "rb";
            String providerName = requestBody.contentStreamProvider.name();
            metadataBuilder.b = ((ContentStreamProviderType) ContentStreamProviderType.BY_NAME.getOrDefault(providerName, ContentStreamProviderType.UNKNOWN)).value;
            userAgentMetadata.add(new AdditionalMetadata(metadataBuilder));
        }
        attributes.put(SdkInternalExecutionAttribute.USER_AGENT_METADATA, userAgentMetadata);
        // The execution context bundles the chain, the modified interceptor context, the shared
        // attributes and the collector. The steps and stages after this point read them from here.
        ExecutionContextBuilder executionContextBuilder = new ExecutionContextBuilder(0);
        executionContextBuilder.interceptorChain = interceptorChain;
        executionContextBuilder.interceptorContext = context;
        executionContextBuilder.executionAttributes = attributes;
        executionContextBuilder.metricCollector = metricCollector;
        ExecutionContext executionContext = new ExecutionContext(executionContextBuilder);
        ResponseHandler combinedResponseHandler = (ResponseHandler) params.combinedResponseHandler;
        // A combined handler excludes separate success and error handlers. Supplying both kinds
        // fails the precondition before anything is marshalled.
        if (combinedResponseHandler != null) {
            if ((ResponseHandler) params.responseHandler != null) {
                Preconditions.fail("Only one of 'combinedResponseHandler' and 'responseHandler' may be specified in a ClientExecutionParams object");
                return null;
            }
            if ((ResponseHandler) params.errorResponseHandler != null) {
                Preconditions.fail("Only one of 'combinedResponseHandler' and 'errorResponseHandler' may be specified in a ClientExecutionParams object");
                return null;
            }
        }
        Object responseHandler;
        // Both handler shapes end up as one handler. A combined handler is adapted directly, while
        // a success handler is adapted and paired with the error handler. Both adapters get the
        // same kind of function built from the execution context.
        if (combinedResponseHandler != null) {
            ContextFunction contextFunction = new ContextFunction(executionContext, 1);
            IndexedTransformer transformer = new IndexedTransformer(13);
            ChainedFunction chained = new ChainedFunction(2, transformer, contextFunction);
            responseHandler = new ResponseHandlerAdapter(combinedResponseHandler, chained, 0);
        } else {
            ResponseHandler successHandler = (ResponseHandler) params.responseHandler;
            ContextFunction contextFunction = new ContextFunction(executionContext, 1);
            IndexedTransformer transformer = new IndexedTransformer(13);
            ChainedFunction chained = new ChainedFunction(2, transformer, contextFunction);
            ResponseHandlerAdapter adapter = new ResponseHandlerAdapter(successHandler, chained, 1);
            responseHandler = new CombinedResponseHandler(adapter, (ResponseHandler) params.errorResponseHandler);
        }
        // The request to marshal is the one left after every modifyRequest change, read back from
        // the execution context.
        SdkRequest finalRequest = ((InterceptorContext) executionContext.interceptorContext).request;
        ClientConfiguration requestConfiguration = (ClientConfiguration) params.requestConfiguration;
        // The same override rule applies as at the start: the request configuration is used when
        // present, and the client configuration otherwise.
        ClientConfiguration effectiveConfiguration = requestConfiguration == null ? clientConfiguration : requestConfiguration;
        InterceptorChain chain = (InterceptorChain) executionContext.interceptorChain;
        ExecutionAttributes contextAttributes = (ExecutionAttributes) executionContext.executionAttributes;
        ArrayList chainInterceptors = chain.interceptors;
        // Every interceptor receives this callback before marshalling starts.
        chainInterceptors.forEach(new InterceptorCallback(12));
        // Marshalling runs as a kind-14 task through the timing helper. The right side of the pair
        // is reported as the marshalling duration, and the marshalled HTTP request is taken from
        // the left side.
        Pair marshalled = android.support.v4.media.session.a_2.h(new ExecutionTask(14, params, finalRequest));
        ((MetricCollector) executionContext.metricCollector).reportMetric(CoreMetric.MARSHALLING_DURATION, (Duration) marshalled.right);
        HttpRequest marshalledRequest = (HttpRequest) marshalled.left;
        AdvancedClientOption hostPrefixOption = AdvancedClientOption.DISABLE_HOST_PREFIX_INJECTION;
        Boolean hostPrefixDisabled = (Boolean) effectiveConfiguration.attributes.get(hostPrefixOption);
        if (hostPrefixDisabled != null) {
            hostPrefixDisabled.equals(Boolean.TRUE);
        }
        CopyableContext currentContext = (InterceptorContext) executionContext.interceptorContext;
        // The marshalled HTTP request is copied into the context, with one copier variant when it
        // carries a content stream provider and the other when it does not.
        executionContext.interceptorContext = Optional.ofNullable(marshalledRequest.contentStreamProvider).isPresent() ? (InterceptorContext) currentContext.copy(new HttpRequestCopier(marshalledRequest, 1))
                : (InterceptorContext) currentContext.copy(new HttpRequestCopier(marshalledRequest, 2));
        // Interceptors get this callback after marshalling and before any HTTP-level changes.
        chainInterceptors.forEach(new InterceptorCallback(11));
        InterceptorContext httpContext = (InterceptorContext) executionContext.interceptorContext;
        // Let every interceptor replace the HTTP request and its bodies
        int count = chainInterceptors.size();
        int position = 0;
        // Each interceptor may replace the async body, the sync body and the HTTP request. A
        // change in any of the three, judged by reference, creates a new context holding all three
        // returned values, while the log call compares only the HTTP requests.
        while (position < count) {
            Object element = chainInterceptors.get(position);
            position++;
            ExecutionInterceptor interceptor = (ExecutionInterceptor) element;
            AsyncRequestBody asyncBody = (AsyncRequestBody) interceptor.modifyAsyncHttpContent(httpContext, contextAttributes).orElse(null);
            RequestBody body = (RequestBody) interceptor.modifyHttpContent(httpContext).orElse(null);
            HttpRequest modifiedHttpRequest = interceptor.modifyHttpRequest(httpContext, contextAttributes);
            Optional currentAsyncBody = httpContext.asyncRequestBody;
            HttpRequest currentHttpRequest = httpContext.httpRequest;
            if (asyncBody != currentAsyncBody.orElse(null) || body != httpContext.requestBody.orElse(null) || modifiedHttpRequest != currentHttpRequest) {
                InterceptorChain.logIfModified(currentHttpRequest, modifiedHttpRequest, interceptor, "modifyHttpRequest");
                httpContext = (InterceptorContext) httpContext.copy(new HttpContextUpdater(modifiedHttpRequest, asyncBody, body, 1));
            }
        }
        // The final context is stored back, so the pipeline stages see every interceptor change.
        executionContext.interceptorContext = httpContext;
        HttpRequest httpRequest = httpContext.httpRequest;
        Optional contentBody = httpContext.requestBody;
        // When a synchronous body is present, its stream provider is copied onto the HTTP request.
        // This replaces any provider the marshaller set, so an interceptor's new body is the one
        // that is sent.
        if (contentBody.isPresent()) {
            HttpRequestBuilder httpRequestBuilder = httpRequest.toBuilder();
            httpRequestBuilder.contentStreamProvider = ((RequestBody) contentBody.get()).contentStreamProvider;
            httpRequest = new HttpRequest(httpRequestBuilder);
        }
        ClientConfiguration pipelineOverride = (ClientConfiguration) params.requestConfiguration;
        ClientConfiguration pipelineConfiguration = pipelineOverride == null ? clientConfiguration : pipelineOverride;
        SyncHttpClient httpClient = handler.httpClient;
        RequestExecution execution = new RequestExecution(0);
        HttpClientDependencies dependencies = (HttpClientDependencies) httpClient.dependencies;
        execution.dependencies = dependencies;
        execution.httpRequest = httpRequest;
        execution.originalRequest = finalRequest;
        execution.executionContext = executionContext;
        // The new dependencies keep the client's clock skew adjuster and time offset but carry
        // this call's effective configuration, so a per-request configuration reaches every stage.
        ValueHolder dependenciesBuilder = new ValueHolder(20, false);
        dependenciesBuilder.clockSkewAdjuster = dependencies.clockSkewAdjuster;
        dependenciesBuilder.timeOffset = dependencies.timeOffset;
        dependenciesBuilder.configuration = pipelineConfiguration;
        execution.dependencies = new HttpClientDependencies(dependenciesBuilder);
        // Once the execution has an HTTP request, the interceptor context is copied again with the
        // execution. A missing execution context skips this step.
        if ((HttpRequest) execution.httpRequest != null) {
            ExecutionContext currentExecutionContext = (ExecutionContext) execution.executionContext;
            if (currentExecutionContext != null) {
                currentExecutionContext.interceptorContext = (InterceptorContext) ((InterceptorContext) currentExecutionContext.interceptorContext).copy(new IndexedCopier(execution, 24));
            }
        }
        Object response;
        try {
            // The request execution and the response handler are bound into the pipeline at fixed
            // points. The execution sits among the request-preparation stages, and the response
            // handler sits among the attempt stages, which four transformers then wrap.
            StageFactory initialStage = new StageFactory(14);
            PipelineBuilder baseStages = new PipelineBuilder(new StageAdapter(initialStage, 18)).then(new StageFactory(17));
            PipelineBuilder requestStages = new PipelineBuilder(new ComposedStage(baseStages, new IndexedMapper(20), 0)).then(new StageFactory(18)).then(new StageFactory(19)).then(new BoundStage(execution, 4))
                    .then(new StageFactory(20));
            PipelineBuilder preparedStages = new PipelineBuilder(new ComposedStage(requestStages, new IndexedMapper(22), 0)).then(new StageFactory(21));
            PipelineBuilder transmitStages = new PipelineBuilder(new IndexedMapper(21)).then(new StageFactory(22));
            PipelineBuilder attemptStages = new PipelineBuilder(new ComposedStage(transmitStages, new IndexedMapper(23), 0)).then(new StageFactory(23)).then(new StageFactory(24)).then(new BoundStage(responseHandler, 5))
                    .wrappedWith(new IndexedTransformer(17)).wrappedWith(new IndexedTransformer(18)).wrappedWith(new IndexedTransformer(19)).wrappedWith(new IndexedTransformer(14));
            PipelineBuilder combinedStages = new PipelineBuilder(new ComposedStage(preparedStages, new IndexedFunction(attemptStages, 22), 0));
            PipelineBuilder wrappedStages = new PipelineBuilder(new ComposedStage(combinedStages, new IndexedMapper(19), 1)).wrappedWith(new IndexedTransformer(15));
            PipelineBuilder pipelineBuilder = new PipelineBuilder(new IndexedFunction(wrappedStages, 22)).wrappedWith(new IndexedTransformer(16)).then(new StageFactory(15)).then(new StageFactory(16));
            HttpClientDependencies pipelineDependencies = (HttpClientDependencies) execution.dependencies;
            // The pipeline is created by applying the builder's factory to the per-call
            // dependencies, then run with the final HTTP request and the execution's context.
            RequestPipeline requestPipeline = (RequestPipeline) ((Function) pipelineBuilder.factory).apply(pipelineDependencies);
            response = new PipelineExecutor(requestPipeline, 3).execute((HttpRequest) execution.httpRequest, execution.requestExecutionContext());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            ExceptionBuilder exceptionBuilder = new ClientExceptionBuilder();
            exceptionBuilder.cause = e;
            ExceptionThrower.throwException(exceptionBuilder);
            return null;
        }
        // The pipeline result is cast to SdkResponse, so a result of another type fails here
        // instead of in the caller.
        return (SdkResponse) response;
    }
}
