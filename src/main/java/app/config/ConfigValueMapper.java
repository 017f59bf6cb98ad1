/*
 * Combines a current value with a new input into a result, with one rule per kind number fixed at
 * construction. Kinds 0 to 3, 5, 6 and 12 fold one setting into a RequestMeta. When the meta is
 * null they build a fresh one: its future holds an EmptyConfig, it gets a CapacityHolder, and its
 * config is named "unset" and carries only that setting. Otherwise they keep the meta's future and
 * resolver and take the snapshot returned by update with a setter. Kinds 4 and 8 swap in an
 * identity future, 7 delegates to a wrapper, 9 to 11 rebuild request or endpoint values, 13
 * configures a component, and the rest build session objects.
 */
package app.config;

import app.resources.ValueBinder;

import app.util.AppUtils;

import app.capacity.CapacityHolder;

import app.meta.RequestInfo;

import app.meta.RequestMeta;

import base.BaseComponent;

import base.ComponentHost;

import app.wrap.Wrapper;

import app.sink.ResolvedSink;

import app.resolve.ResolvedRequest;

import app.endpoint.Endpoint;

import app.endpoint.EndpointBuilder;

import app.signers.ChecksumSigners;

import app.checksum.ChecksumInput;

import app.keys.CommonKeys;

import app.keys.ListUtils;

import app.keys.PathKeys;

import app.keys.ServiceKeys;

import app.resolver.Resolver;

import app.resolver.SettingKey;

import app.settings.ConfigBuilder;

import app.settings.ConfigSnapshot;

import app.signer.DefaultSigner;

import app.reader.ReaderHeader;

import app.reader.ReaderValue;

import app.identity.Identity;

import app.identity.TokenIdentity;

import app.source.ConfigSource;

import app.session.SessionAdapter;

import app.session.SessionSource;

import app.auth.session.SessionContext;

import app.auth.session.SessionStrategy;

import app.pipeline.ApiCallTimeout;

import app.pipeline.ClientExecutionTimeout;

import app.pipeline.SplashDelayRunnable;

import java.net.URI;
import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

/**
 * Selects which branch of apply runs; any value above 18, or any value not listed, falls to the
 * default branch.
 */
public final class ConfigValueMapper implements BiFunction {
    public final int kind;

    public ConfigValueMapper(int i) {
        kind = i;
    }

    /**
     * Casts both arguments to the types the chosen kind expects, so passing the wrong types throws
     * ClassCastException; the first argument is the accumulated value and the second is the new
     * input.
     */
    @Override
    public final Object apply(Object obj, Object obj2) {
        List list = null;
        String str = null;
        Object apply = null;
        switch (this.kind) {
            case 0:
                RequestMeta requestMeta = (RequestMeta) obj;
                String str2 = (String) obj2;
                // A null meta means nothing has been set yet, so the region is written straight
                // into the builder's values map rather than through a setter.
                if (requestMeta == null) {
                    CompletableFuture completedFuture = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder = new CapacityHolder(5);
                    ConfigBuilder builder = new ConfigBuilder();
                    builder.name = "unset";
                    builder.values.put(CommonKeys.SIGNING_REGION, str2);
                    return new RequestMeta(completedFuture, holder, new ConfigSnapshot(builder));
                }
                CompletableFuture completableFuture = requestMeta.future;
                Resolver resolver = requestMeta.resolver;
                // StringSettingSetter kind 1 writes the signing-region key, matching the key used
                // in the null branch above.
                ConfigSnapshot configSnapshot = (ConfigSnapshot) requestMeta.config.update(new StringSettingSetter(str2, 1));
                return new RequestMeta(completableFuture, resolver, configSnapshot);
            case 1:
                RequestMeta requestMeta2 = (RequestMeta) obj;
                Boolean bool = (Boolean) obj2;
                if (requestMeta2 == null) {
                    CompletableFuture completedFuture2 = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder2 = new CapacityHolder(5);
                    ConfigBuilder builder2 = new ConfigBuilder();
                    builder2.name = "unset";
                    builder2.values.put(CommonKeys.DOUBLE_URL_ENCODE, bool);
                    return new RequestMeta(completedFuture2, holder2, new ConfigSnapshot(builder2));
                }
                CompletableFuture completableFuture2 = requestMeta2.future;
                Resolver resolver2 = requestMeta2.resolver;
                // BooleanSettingSetter kind 1 targets the double-URL-encode key, the same key the
                // null branch fills.
                ConfigSnapshot configSnapshot2 = (ConfigSnapshot) requestMeta2.config.update(new BooleanSettingSetter(bool, 1));
                return new RequestMeta(completableFuture2, resolver2, configSnapshot2);
            case 2:
                RequestMeta requestMeta3 = (RequestMeta) obj;
                Boolean bool2 = (Boolean) obj2;
                if (requestMeta3 == null) {
                    CompletableFuture completedFuture3 = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder3 = new CapacityHolder(5);
                    ConfigBuilder builder3 = new ConfigBuilder();
                    builder3.name = "unset";
                    builder3.values.put(CommonKeys.NORMALIZE_PATH, bool2);
                    return new RequestMeta(completedFuture3, holder3, new ConfigSnapshot(builder3));
                }
                CompletableFuture completableFuture3 = requestMeta3.future;
                Resolver resolver3 = requestMeta3.resolver;
                // Kind 0 of BooleanSettingSetter targets the normalize-path key, matching this
                // branch's null case.
                ConfigSnapshot configSnapshot3 = (ConfigSnapshot) requestMeta3.config.update(new BooleanSettingSetter(bool2, 0));
                return new RequestMeta(completableFuture3, resolver3, configSnapshot3);
            case 3:
                RequestMeta requestMeta4 = (RequestMeta) obj;
                Clock clock = (Clock) obj2;
                if (requestMeta4 == null) {
                    CompletableFuture completedFuture4 = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder4 = new CapacityHolder(5);
                    ConfigBuilder builder4 = new ConfigBuilder();
                    builder4.name = "unset";
                    builder4.values.put(Resolver.CLOCK, clock);
                    return new RequestMeta(completedFuture4, holder4, new ConfigSnapshot(builder4));
                }
                CompletableFuture completableFuture4 = requestMeta4.future;
                Resolver resolver4 = requestMeta4.resolver;
                // ValueBinder kind 1 carries the clock into the config update; the null branch
                // stores it under Resolver.CLOCK.
                ConfigSnapshot configSnapshot4 = (ConfigSnapshot) requestMeta4.config.update(new ValueBinder(clock, 1));
                return new RequestMeta(completableFuture4, resolver4, configSnapshot4);
            case 4:
                RequestMeta requestMeta5 = (RequestMeta) obj;
                Identity identity = (Identity) obj2;
                // With no meta yet, the identity becomes the completed future, a DefaultSigner
                // fills the resolver slot, and the config is named after a fixed signing scheme
                // with no values set.
                if (requestMeta5 == null) {
                    CompletableFuture completedFuture9 = CompletableFuture.completedFuture(identity);
                    SettingKey signingKey = ServiceKeys.SERVICE_NAME;
                    DefaultSigner defaultSigner = new DefaultSigner();
                    ConfigBuilder builder9 = new ConfigBuilder();
                    builder9.name = "aws.auth#sigv4";
                    return new RequestMeta(completedFuture9, defaultSigner, new ConfigSnapshot(builder9));
                }
                // An existing meta keeps its resolver and config; only the future is replaced with
                // one already completed with the new identity.
                return new RequestMeta(CompletableFuture.completedFuture(identity), requestMeta5.resolver, requestMeta5.config);
            case 5:
                RequestMeta requestMeta6 = (RequestMeta) obj;
                ReaderHeader readerHeader = (ReaderHeader) obj2;
                // A null header leaves both str and apply null, so a null service name is stored
                // or set.
                if (readerHeader != null) {
                    str = readerHeader.value;
                    apply = str;
                }
                if (requestMeta6 == null) {
                    CompletableFuture completedFuture5 = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder5 = new CapacityHolder(5);
                    ConfigBuilder builder5 = new ConfigBuilder();
                    builder5.name = "unset";
                    builder5.values.put(ServiceKeys.SERVICE_NAME, apply);
                    return new RequestMeta(completedFuture5, holder5, new ConfigSnapshot(builder5));
                }
                CompletableFuture completableFuture5 = requestMeta6.future;
                Resolver resolver5 = requestMeta6.resolver;
                // StringSettingSetter kind 0 writes the service-name key, the same key the null
                // branch fills.
                ConfigSnapshot configSnapshot5 = (ConfigSnapshot) requestMeta6.config.update(new StringSettingSetter(str, 0));
                return new RequestMeta(completableFuture5, resolver5, configSnapshot5);
            case 6:
                RequestMeta requestMeta7 = (RequestMeta) obj;
                ReaderValue readerValue = (ReaderValue) obj2;
                // A null reader value leaves apply null. Otherwise the text must not be blank; it
                // is trimmed and split on commas before normalizing.
                if (readerValue != null) {
                    String str4 = readerValue.text;
                    int listFlags = ListUtils.FLAGS;
                    AppUtils.checkNotBlank(str4, "value must not be blank!");
                    // Only the outer ends are trimmed, so " a , b " becomes "a , b" and splits
                    // into "a " and " b". String.split also drops trailing empty parts, so "a,b,"
                    // gives just "a" and "b".
                    apply = ListUtils.normalize(Arrays.asList(str4.trim().split(",")));
                }
                if (requestMeta7 == null) {
                    CompletableFuture completedFuture6 = CompletableFuture.completedFuture(new EmptyConfig());
                    CapacityHolder holder6 = new CapacityHolder(5);
                    ConfigBuilder builder6 = new ConfigBuilder();
                    builder6.name = "unset";
                    builder6.values.put(PathKeys.PATH_PREFIX, apply);
                    return new RequestMeta(completedFuture6, holder6, new ConfigSnapshot(builder6));
                }
                CompletableFuture completableFuture6 = requestMeta7.future;
                Resolver resolver6 = requestMeta7.resolver;
                ConfigSnapshot configSnapshot6 = (ConfigSnapshot) requestMeta7.config.update(new ValueBinder(apply, 2));
                return new RequestMeta(completableFuture6, resolver6, configSnapshot6);
            // Applies the wrapper's own mapper to the first argument and returns whatever that
            // gives.
            case 7:
                Wrapper wrapper = (Wrapper) obj2;
                return wrapper.mapper.apply(obj);
            case 8:
                RequestMeta requestMeta8 = (RequestMeta) obj;
                TokenIdentity tokenIdentity = (TokenIdentity) obj2;
                // Like kind 4 but for a token identity: a fresh meta gets a ResolvedSink as
                // resolver and a config named after a fixed bearer-auth scheme.
                if (requestMeta8 == null) {
                    CompletableFuture completedFuture7 = CompletableFuture.completedFuture(tokenIdentity);
                    ResolvedSink resolvedSink = new ResolvedSink(28);
                    ConfigBuilder builder7 = new ConfigBuilder();
                    builder7.name = "smithy.api#httpBearerAuth";
                    return new RequestMeta(completedFuture7, resolvedSink, new ConfigSnapshot(builder7));
                }
                return new RequestMeta(CompletableFuture.completedFuture(tokenIdentity), requestMeta8.resolver, requestMeta8.config);
            // Keeps the request's URI and takes the signed flag from the input; a null Boolean
            // throws NullPointerException on unboxing.
            case 9:
                RequestInfo requestInfo = (RequestInfo) obj;
                Boolean bool3 = (Boolean) obj2;
                return new ResolvedRequest(requestInfo.getUri(), bool3.booleanValue());
            // Replaces the URI and keeps the request's signed flag.
            case 10:
                RequestInfo requestInfo2 = (RequestInfo) obj;
                URI uri = (URI) obj2;
                return new ResolvedRequest(uri, requestInfo2.isSigned());
            case 11:
                Endpoint endpoint = (Endpoint) obj;
                RequestMeta requestMeta9 = (RequestMeta) obj2;
                // Only rebuilds when both the endpoint and the meta are present; otherwise the
                // endpoint is returned as is, including null.
                if (endpoint != null && requestMeta9 != null) {
                    // The checksum comes from the meta's config under the checksum key; when it is
                    // absent, the signer stays null as well.
                    ChecksumInput checksumInput = (ChecksumInput) requestMeta9.config.values.get(CommonKeys.CHECKSUM);
                    EndpointBuilder endpointBuilder = new EndpointBuilder();
                    endpointBuilder.checksum = checksumInput;
                    endpointBuilder.signer = checksumInput != null ? ChecksumSigners.of(checksumInput) : null;
                    List list2 = endpoint.items;
                    if (list2 != null) {
                        // unmodifiableList wraps the existing list in a read-only view rather than
                        // copying it, so a null list stays null.
                        list2 = Collections.unmodifiableList(list2);
                    }
                    endpointBuilder.items = list2;
                    endpointBuilder.mode = endpoint.mode;
                    endpointBuilder.path = endpoint.path;
                    return new Endpoint(endpointBuilder);
                }
                return endpoint;
            case 12:
                RequestMeta requestMeta10 = (RequestMeta) obj;
                Endpoint endpoint2 = (Endpoint) obj2;
                // The endpoint's value becomes the checksum setting; a null endpoint stores null.
                if (endpoint2 != null) {
                    apply = endpoint2.value;
                }
                if (requestMeta10 == null) {
                    CompletableFuture completedFuture8 = CompletableFuture.completedFuture(new EmptyConfig());
                    // This fresh meta gets a CapacityHolder of 28, unlike the 5 used by the other
                    // setting kinds.
                    CapacityHolder holder7 = new CapacityHolder(28);
                    ConfigBuilder builder8 = new ConfigBuilder();
                    builder8.name = "unset";
                    builder8.values.put(CommonKeys.CHECKSUM, apply);
                    return new RequestMeta(completedFuture8, holder7, new ConfigSnapshot(builder8));
                }
                CompletableFuture completableFuture7 = requestMeta10.future;
                Resolver resolver7 = requestMeta10.resolver;
                // ValueBinder kind 16 carries the checksum value into the config update.
                ConfigSnapshot configSnapshot7 = (ConfigSnapshot) requestMeta10.config.update(new ValueBinder(apply, 16));
                return new RequestMeta(completableFuture7, resolver7, configSnapshot7);
            case 13:
                ComponentHost componentHost = (ComponentHost) obj;
                ConfigSource configSource = (ConfigSource) obj2;
                BaseComponent component = componentHost.getComponent();
                // The source is assigned to the component before secondaryConfig is called, so
                // that call already sees the new source.
                component.value = configSource;
                return component.secondaryConfig();
            // Kinds 14, 15, 17 and 18 pair the context with the source in a new object of a
            // different class each.
            case 14:
                SessionContext sessionContext = (SessionContext) obj;
                return new SessionAdapter(sessionContext, (SessionSource) obj2);
            case 15:
                SessionContext sessionContext2 = (SessionContext) obj;
                return new ClientExecutionTimeout(sessionContext2, (SessionSource) obj2);
            // Kind 16 and the default branch ignore the first argument and differ only in the
            // number passed to SessionStrategy, 2 here and 1 below.
            case 16:
                return new SessionStrategy((SessionSource) obj2, 2);
            case 17:
                SessionContext sessionContext3 = (SessionContext) obj;
                return new ApiCallTimeout(sessionContext3, (SessionSource) obj2);
            case 18:
                SessionContext sessionContext4 = (SessionContext) obj;
                return new SplashDelayRunnable(sessionContext4, (SessionSource) obj2);
            default:
                return new SessionStrategy((SessionSource) obj2, 1);
        }
    }
}
