/*
 * Supplies client defaults and value conversions from one class whose integer variant, fixed at
 * construction, selects which default resolveDefault builds from a client's attribute map:
 * auth-scheme resolvers, profile-derived sets and flags, a scheduled executor, the profile file, a
 * retry strategy chosen by the resolved retry mode, the user-agent string, threshold settings, or
 * endpoint providers. Most branches read the profile file supplier and profile name attributes and
 * pass them to a settings object that does the actual lookup. The same instance also encodes and
 * decodes member values, Base64-wrapping those marked as JSON values, and writes a chunk-size
 * header in hex. Static helpers throw common exceptions with built messages or log a warning.
 */
package awssdk.defaults;

import attrs.SdkKeys;

import auth.SchemeProvider;

import backoff.BackoffLimits;
import backoff.JitterBackoff;

import builders.AttributeSource;

import clientkeys.ClientKey;

import app.common.CommonUtils;

import conditions.AnyCondition;
import conditions.CapacityLimiter;
import conditions.ErrorCodeCondition;
import conditions.RetryCondition;
import conditions.StatusCodeCondition;
import conditions.ThrottleCondition;
import conditions.TransientCondition;

import config.FieldInfo;
import config.SdkSetting;
import config.ThresholdSettings;

import endpoint.DefaultEndpointProvider;

import env.SettingReader;

import errors.Errors;

import failures.Failure;
import failures.FailureException;

import fallbacks.FallbackFunction;

import functions.ValueFunction;

import limits.CapacityBuilder;

import app.logging.MixedHolder;

import logs.ClassLogger;

import marshal.ValueDecoder;
import marshal.ValueEncoder;

import optionals.OptionalChain;

import profiles.ProfileFile;
import profiles.ProfileSetting;
import profiles.SettingsBuilder;

import providers.MessageSupplier;
import providers.SettingSupplier;

import reader.EndpointParam;
import reader.RegionId;

import resolvers.ModeResolver;

import retry.RetryAdapter;
import retry.RetryAdapterBuilder;
import retry.RetryConstants;
import retry.RetryDefaults;
import retry.RetryDelays;

import retryconfig.RetryConfig;
import retryconfig.RetryConfigBuilder;

import schemes.SchemeResolver;
import schemes.SchemeResolverBuilder;

import app.resources.ProfileSettings;

import strategies.AdaptiveStrategy;
import strategies.Backoff;
import strategies.LegacyStrategy;
import strategies.StandardStrategy;
import strategies.TokenBackoff;

import app.stream.ChunkBytesReader;

import support.Handler;

import text.Sanitizer;

import useragent.SystemInfo;
import useragent.UserAgentFields;
import useragent.UserAgentWriter;

import app.util.AppUtils;
import util.AttributeResolver;
import util.Attributes;
import app.util.Holder;
import util.NamedThreadFactoryBuilder;
import util.Setting;

import software.amazon.awssdk.core.ClientType;
import software.amazon.awssdk.core.retry.RetryMode;
import software.amazon.awssdk.core.traits.TraitType;
import software.amazon.awssdk.http.SdkHttpClient;
import software.amazon.awssdk.http.async.SdkAsyncHttpClient;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/**
 * Holds no state apart from the variant, and every interface method except resolveDefault ignores
 * it.
 */
public final class DefaultsProvider implements AttributeResolver, ChunkBytesReader, ValueEncoder, Handler, ValueDecoder {

    /**
     * Selects the branch in resolveDefault; a value with no case of its own goes to the last
     * branch, which builds an endpoint provider.
     */
    public final int variant;

    @Override
    public byte[] toBytes (ByteBuffer byteBuffer) {
        // Returns the count of unread bytes as lowercase hex in UTF-8, so 255 remaining bytes give
        // "ff"; remaining() does not move the buffer's position.
        return Integer.toHexString(byteBuffer.remaining()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Object decodeValue (String encoded, FieldInfo member) {
        // Members with the JSON value trait travel Base64-encoded, so the text is decoded back
        // into a UTF-8 string; a null input stays null, and any other member returns the text
        // unchanged.
        if (member.hasTrait(TraitType.JSON_VALUE_TRAIT)) {
           byte[] bytes = encoded == null ? null : Base64.getDecoder().decode(encoded);
           return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        }
        return encoded;
    }

    @Override
    public String encodeValue (Object value, FieldInfo member) {
        // Reverses decodeValue: the value must be a String, and for JSON-value members it is
        // Base64-encoded from its UTF-8 bytes, so "{}" becomes "e30=".
        String string = (String) value;
        if (member.hasTrait(TraitType.JSON_VALUE_TRAIT)) {
            return Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
        } else {
            return string ;
        }
    }

    // Each variant resolves a different client default from the given attributes.
    @Override
    public Object resolveDefault(Attributes l) {
        // Gives the profile name used by the dual-stack and FIPS branches when no profile name is
        // configured.
        Setting profileSetting = ProfileSetting.AWS_PROFILE;
        switch (variant) {
            case 0: {
                // Passes the configured scheme provider through whether or not it is present,
                // unlike variants 16 and 26, which set it only when it is non-null.
                SchemeResolverBuilder d0 = new SchemeResolverBuilder();
                SchemeProvider e0 = (SchemeProvider) l.get(ClientKey.SCHEME_PROVIDER);
                d0.provider(e0);
                SchemeResolver e2 = new SchemeResolver(d0);
                return e2;
            }
            case 1: {
                // Wraps the profile file supplier and profile name in settings, then returns the
                // Set produced by the holder stored as the wrapper's tertiary member.
                Supplier s = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                String p = (String) l.get(SdkKeys.PROFILE_NAME);
                ProfileSettings r = new ProfileSettings();
                r.profileFile = s;
                r.value = p;
                MixedHolder c = new MixedHolder(r);
                Holder h = (Holder) c.tertiary;
                return (Set) h.get();
            }
            case 2: {
                Supplier s = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                String p = (String) l.get(SdkKeys.PROFILE_NAME);
                // The supplier is required here because the profile file is read whenever the
                // setting is not found elsewhere.
                AppUtils.checkNotNullNamed(s, "profileFile");
                // The dual-stack setting from the environment or system properties takes
                // precedence; only when it is absent is the named profile, or the default profile
                // name, looked up and mapped to a Boolean; with neither, null is returned.
                Optional popt = SdkSetting.AWS_USE_DUALSTACK_ENDPOINT.booleanValue();
                return (Boolean) (!popt.isPresent()
                        ? ((ProfileFile) s.get()).profile(p == null ? profileSetting.stringValue() : p).flatMap(new ValueFunction(7))
                        : popt).orElse(null);
            }
            case 3: {
                Supplier s = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                String p = (String) l.get(SdkKeys.PROFILE_NAME);
                AppUtils.checkNotNullNamed(s, "profileFile");
                // Uses the same lookup order as the dual-stack branch, applied to the FIPS
                // endpoint setting.
                Optional popt = SdkSetting.AWS_USE_FIPS_ENDPOINT.booleanValue();
                return (Boolean) (!popt.isPresent()
                        ? ((ProfileFile) s.get()).profile(p == null ? profileSetting.stringValue() : p).flatMap(new ValueFunction(8))
                        : popt).orElse(null);
            }
            case 4: {
                ScheduledExecutorService se = (ScheduledExecutorService) l.get(SdkKeys.SCHEDULED_EXECUTOR);
                // A configured executor is reused; otherwise a new five-thread pool with prefixed
                // thread names is created, and each call to this branch without one creates
                // another pool.
                if (se == null) {
                    NamedThreadFactoryBuilder od = new NamedThreadFactoryBuilder();
                    od.namePrefix = "sdk-ScheduledExecutor";
                    se = Executors.newScheduledThreadPool(5, od.build());
                }
                return se;
            }
            case 5: {
                Supplier s = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                // Calls the supplier on every resolution, so a supplier that reloads yields the
                // current profile file.
                return (ProfileFile) s.get();
            }
            case 6: {
                // The resolver is given the configured mode, profile file and profile name; the
                // ordinal of the mode it returns decides which strategy is built.
                ModeResolver modeResolver = new ModeResolver(29);
                modeResolver.profileFile = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                modeResolver.profileName = (String) l.get(SdkKeys.PROFILE_NAME);
                modeResolver.configuredMode = (RetryMode) l.get(SdkKeys.RETRY_MODE);
                RetryMode retryMode = modeResolver.resolve();
                switch (retryMode.ordinal()) {
                    case 0: {
                        // Ordinal 0 builds a legacy strategy over the library's legacy backoff.
                        Backoff tc = RetryDefaults.legacyBackoff();
                        LegacyStrategy e = new LegacyStrategy(tc);
                        return e;
                    }
                    case 1: {
                        // Ordinal 1 builds a standard strategy with its default policy and token
                        // backoff.
                        TokenBackoff tb = RetryDefaults.standardBackoff();
                        StandardStrategy b = new StandardStrategy(StandardStrategy.DEFAULT_POLICY, tb);
                        return b;
                    }
                    case 2: {
                        RetryAdapterBuilder adapterBuilder = new RetryAdapterBuilder();
                        RetryConfigBuilder retry =  new RetryConfigBuilder();
                        Duration maxBackoff = RetryConstants.maxBackoff;
                        // Max attempts comes from the AWS_MAX_ATTEMPTS setting and defaults to 3;
                        // it counts the first try, so 3 attempts give maxRetries 2, and a zero or
                        // negative value fails the check below.
                        Integer numAttempts = (Integer) SettingReader.read(SdkSetting.AWS_MAX_ATTEMPTS)
                                .map(new ValueFunction(27)).orElse(null);
                        numAttempts = numAttempts == null ? 3 : numAttempts;
                        AppUtils.checkPositive(numAttempts, "Maximum attempts must be positive, but was " + numAttempts);
                        retry.maxRetries = numAttempts - 1;
                        retry.enabled = true;
                        int ceiling = BackoffLimits.CEILING;
                        Duration defaultDelay = JitterBackoff.DEFAULT_DELAY;
                        // Two jitter backoffs share one maximum delay and differ only in base
                        // delay: one for ordinary failures and one for throttling.
                        SettingsBuilder ca = new SettingsBuilder(3);
                        ca.first = RetryDelays.baseDelay;
                        Duration retryMaxDelay = (Duration) (ca.second = RetryConstants.maxBackoff);
                        retry.backoff = new JitterBackoff(ca);
                        ca = new SettingsBuilder(3);
                        ca.first = RetryDelays.throttledBaseDelay;
                        ca.second = retryMaxDelay;
                        retry.throttlingBackoff = new JitterBackoff(ca);
                        Set s0 = RetryConstants.retryableCodes;
                        StatusCodeCondition x = new StatusCodeCondition(s0);
                        Set s1 = RetryConstants.throttlingCodes;
                        // A failure is retried when any one condition matches: a retryable status
                        // code, a throttling error code, a transient failure, or a throttling
                        // signal.
                        RetryCondition[] conditions = {x, new ErrorCodeCondition(s1), new TransientCondition(), new ThrottleCondition()};
                        retry.condition = new AnyCondition(conditions);
                        ClassLogger logger = CapacityLimiter.log;
                        int defaultMaxCapacity = 500;
                        // Retries draw from a capacity limiter capped at 500 units, with the
                        // capacity delay taken from the retry delays.
                        CapacityBuilder br = new CapacityBuilder(25, false);
                        br.maxCapacity = defaultMaxCapacity;
                        br.delay = RetryDelays.capacityDelay;
                        retry.capacityLimiter = new CapacityLimiter(br);
                        adapterBuilder.config = new RetryConfig(retry);
                        RetryAdapter adapter = new RetryAdapter(adapterBuilder);
                        return adapter;
                    }
                    case 3: {
                        // Ordinal 3 builds an adaptive strategy over the adaptive backoff.
                        Backoff tc = RetryDefaults.adaptiveBackoff();
                        AdaptiveStrategy c = new AdaptiveStrategy(tc);
                        return c;
                    }
                    default:
                        // Reached only for a mode ordinal other than 0 to 3; Errors.fail receives
                        // the mode and the message.
                        Errors.fail(retryMode, "unknown retry mode: ");
                        return null;
                }
            }
            case 7: {
                // Collects the user-agent inputs in a map by key first, then appends them in a
                // fixed order.
                int n = 32;
                HashMap<String, String> s3 = new HashMap<>(n);
                ClientType r1 = (ClientType) l.get(SdkKeys.CLIENT_TYPE);
                // A missing client type counts as UNKNOWN and is written in lowercase under the io
                // key.
                if (r1 == null) {
                    r1 = ClientType.UNKNOWN;
                }
                String s = (String) l.get(SdkKeys.INTERNAL_USER_AGENT);
                // A missing internal agent becomes empty, and a non-empty one adds only the bare
                // internal marker, not its text.
                s = s == null ? "" : s.trim();
                s3.put("internal", s);
                s3.put("io", CommonUtils.toLowerEnglish(r1.name()));

                SdkHttpClient r2 = (SdkHttpClient) l.get(SdkKeys.SYNC_HTTP_CLIENT);
                SdkAsyncHttpClient r3 = (SdkAsyncHttpClient) l.get(SdkKeys.ASYNC_HTTP_CLIENT);
                String s4 = "null";
                // The http field uses the sync client's own clientName, a fixed label for any
                // async client, "null" when the matching client is absent, and "UNKNOWN" for other
                // client types; the result is then sanitized.
                if (r1 == ClientType.SYNC) {
                    s4 = r2 == null ? "null" : r2.clientName();
                } else if (r1 == ClientType.ASYNC) {
                    s4 = r3 == null ? "null" : "NettyNio";
                } else {
                    s4 = "UNKNOWN";
                }
                s3.put("http", Sanitizer.clean(s4, false));
                s4 = (String) l.get(SdkKeys.APP_ID);
                // A configured app id takes precedence; otherwise the SDK app id setting is tried
                // and then the profile, giving null when neither has one.
                if (s4 == null) {
                    ProfileSettings profileSettings = new ProfileSettings();
                    profileSettings.profileFile = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                    profileSettings.value = (String) l.get(SdkKeys.PROFILE_NAME);
                    OptionalChain os = OptionalChain.firstOf(
                            SettingReader.read(SdkSetting.AWS_SDK_UA_APP_ID),
                            new SettingSupplier(profileSettings, 17)
                    );
                    s4 = (String) os.orElse(null);
                }
                s3.put("app", s4);
                s3.put("api", (String) l.get(SdkKeys.API_METADATA));

                SystemInfo userAgent = SystemInfo.current();
                ClassLogger agentLog = UserAgentWriter.log;

                StringBuilder userAgentBuilder = new StringBuilder(255);
                // Fields are appended in a fixed order: SDK name and version, io and http
                // metadata, the internal marker, ua version, api, os, lang, runtime, execution
                // environment, app id, then extras; appendIfPresent skips absent values.
                UserAgentFields.appendIfPresent(userAgentBuilder, "aws-sdk-java", "2.41.33");

                s = s3.get("io");
                UserAgentFields.appendIfPresent(userAgentBuilder, "md", s != null ? UserAgentFields.join("io", s, "#") : null);

                s = s3.get("http");
                String s5 = s != null ? UserAgentFields.join("http", s, "#") : null;
                UserAgentFields.appendIfPresent(userAgentBuilder, "md", s5);

                s = s3.get("internal");
                if (!CommonUtils.isEmpty(s)) {
                    UserAgentFields.append(userAgentBuilder, "md", "internal");
                }
                UserAgentFields.appendIfPresent(userAgentBuilder, "ua", "2.1");
                UserAgentFields.appendIfPresent(userAgentBuilder, "api", s3.get("api"));
                UserAgentFields.appendIfPresent(userAgentBuilder, "os", (String) userAgent.os);
                UserAgentFields.appendIfPresent(userAgentBuilder, "lang", (String) userAgent.lang);
                UserAgentWriter.appendRuntime(userAgentBuilder, userAgent);
                String execEnv = (String) userAgent.execEnv;
                // The execution environment is added only when it is set and is not "unknown" in
                // any letter case.
                if (!CommonUtils.isEmpty(execEnv) && !execEnv.equalsIgnoreCase("unknown")) {
                    UserAgentFields.append(userAgentBuilder, "exec-env", execEnv);
                }

                String appId = (String) s3.get("app");
                if (!CommonUtils.isEmpty(appId)) {
                    final int MAX_APP_ID_LEN = 50;

                    // An app id longer than 50 characters only triggers a warning and is still
                    // appended in full.
                    if (appId.length() > MAX_APP_ID_LEN) {
                        MessageSupplier again = new MessageSupplier(appId, 3);
                        UserAgentWriter.log.warn(again);
                    }
                    UserAgentFields.append(userAgentBuilder, "app", appId);
                }
                UserAgentWriter.appendExtras(userAgentBuilder);

                String s6 = userAgentBuilder.toString();
                return s6;
            }
            case 8: {
                ThresholdSettings e4 = (ThresholdSettings) l.get(SdkKeys.THRESHOLD_SETTINGS);
                // The settings builder starts from the configured values; each field is then
                // replaced by the first present value among the configured value, the fallback
                // function and the client attributes.
                SettingsBuilder ca = new SettingsBuilder(1);
                Boolean b = e4.enabled;
                Integer i = e4.threshold;
                ca.first = b;
                ca.second = i;
                FallbackFunction ldp = new FallbackFunction(1);
                AttributeSource enabled = new AttributeSource(l, 1);
                // Enabled defaults to true when no source has a value.
                ca.first = (Boolean) OptionalChain.firstOf(
                        Optional.ofNullable(b),
                        ldp,
                        enabled).orElse(true);
                ldp = new FallbackFunction(2);
                // The threshold defaults to 10 * 1024 = 10240 when no source has a value.
                int t = 10 * 1024;
                enabled = new AttributeSource(l, 0);
                ca.second = (Integer) OptionalChain.firstOf(
                        Optional.ofNullable(i),
                        ldp,
                        enabled).orElse(t);

                e4 = new ThresholdSettings(ca);
                return e4;
            }
            case 9: {
                // Builds a resolver with no scheme provider set, whatever the attributes hold.
                SchemeResolverBuilder d0 = new SchemeResolverBuilder();

                SchemeResolver e2 = new SchemeResolver(d0);
                return e2;
            }
            case 16: {
                SchemeResolverBuilder d0 = new SchemeResolverBuilder();

                SchemeProvider e0 = (SchemeProvider) l.get(ClientKey.SCHEME_PROVIDER);

                // Unlike variant 0, a missing provider leaves the builder's provider unset instead
                // of passing null.
                if (e0 != null) {
                    d0.provider(e0);
                }
                SchemeResolver e2 = new SchemeResolver(d0);
                return e2;
            }
            case 17: {
                ClassLogger logger = DefaultEndpointProvider.logger;
                // Collects this service's endpoint override names (environment variable, system
                // property, profile key), its host prefix and protocol, along with the region,
                // profile, endpoint parameter, dual-stack and FIPS attributes, and hands them to
                // the endpoint provider.
                clientconfig.EndpointSettings ca2 = new clientconfig.EndpointSettings();
                ca2.envVarName = "AWS_ENDPOINT_URL_COGNITO_IDENTITY";
                ca2.systemProperty = "aws.endpointUrlCognitoIdentity";
                ca2.profileProperty = "cognito_identity";
                ca2.prefix = "cognito-identity";
                ca2.protocol = "https";
                ca2.region = (RegionId) l.get(ClientKey.REGION);
                ca2.profileFileSupplier = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                String p = (String) l.get(SdkKeys.PROFILE_NAME);
                ca2.profileName = p;
                EndpointParam key = EndpointParam.DEFAULT_KEY;
                String value = (String) l.get(key);
                ((HashMap) ca2.parameters).put(key, value);
                ca2.useDualstack = (Boolean) l.get(ClientKey.DUALSTACK_ENABLED);
                ca2.useFips = (Boolean) l.get(ClientKey.FIPS_ENABLED);
                DefaultEndpointProvider e5 = new DefaultEndpointProvider(ca2);
                return e5;
            }
            case 26: {
                SchemeResolverBuilder d0 = new SchemeResolverBuilder();

                SchemeProvider e0 = (SchemeProvider) l.get(ClientKey.SCHEME_PROVIDER);

                if (e0 != null) {
                      d0.provider(e0);
                }

                SchemeResolver e2 = new SchemeResolver(d0);
                return e2;
            }
            default: {
                // Every variant without its own case, including 10 to 15, 18 to 25 and 27 or more,
                // lands here and builds an endpoint provider for another service from the same
                // attributes as variant 17.
                ClassLogger logger = DefaultEndpointProvider.logger;

                clientconfig.EndpointSettings ca5 = new clientconfig.EndpointSettings();
                ca5.envVarName = "AWS_ENDPOINT_URL_SES";
                ca5.systemProperty = "aws.endpointUrlSes";
                ca5.profileProperty = "ses";

                ca5.prefix = "email";
                ca5.protocol = "https";
                ca5.region = (RegionId) l.get(ClientKey.REGION);
                ca5.profileFileSupplier = (Supplier) l.get(SdkKeys.PROFILE_FILE_SUPPLIER);
                String p = (String) l.get(SdkKeys.PROFILE_NAME);
                ca5.profileName =  p;
                EndpointParam key = EndpointParam.DEFAULT_KEY;
                String value = (String) l.get(key);
                ((HashMap) ca5.parameters).put(key, value);
                ca5.useDualstack = (Boolean) l.get(ClientKey.DUALSTACK_ENABLED);
                ca5.useFips = (Boolean) l.get(ClientKey.FIPS_ENABLED);
                DefaultEndpointProvider e6 = new DefaultEndpointProvider(ca5);
                return e6;
            }
        }

        }

    /**
     * The variant is not range-checked; any value is accepted, and unmatched values use the
     * default branch.
     */
    public DefaultsProvider (int variant) {
        this.variant = variant;
    }

    public DefaultsProvider (FipsRegionBase base, int variant) {
        this.variant = variant;
    }

    public static void throwIllegalArgument (Object object,  StringBuilder sb) {
        // The caller's builder is modified, and its whole text, including the appended object,
        // becomes the exception message.
        sb.append(object);
        String shutdownReason = sb.toString();
        throw new IllegalArgumentException(shutdownReason);
    }

    /**
     * Logs a value that was not understood; the caller goes on with its default.
     */
    public static void report (String msg) {
        // Logs at WARNING through java.util.logging under this class's name, not through the
        // ClassLogger used elsewhere.
        java.util.logging.Logger.getLogger(DefaultsProvider.class.getName()).warning(msg);
    }

    public static void throwIllegalState (String msg) {
        throw new IllegalStateException(msg);
    }

    public static void throwIllegalArgumentWith (String  greeting, Object object1, Object object2, Object object3) {
        // The message is the greeting followed by the three objects' string forms with no
        // separators; a null object appears as "null".
        StringBuilder sb = new StringBuilder(greeting).append(object1).append(object2).append(object3);
        String startEntityFailedMessage = sb.toString();
        throw new IllegalArgumentException(startEntityFailedMessage);
    }

    public static void throwWrapped (Failure thrown) {
        throw new FailureException(thrown);
    }

    public static void throwIndexOutOfBounds (String reason) {
        throw new IndexOutOfBoundsException(reason);
    }
}
