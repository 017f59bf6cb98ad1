/*
 * Gathers several unrelated roles in one class, and the int `type` chosen by the constructor
 * decides which role an instance plays. The roles are a logger that turns calls into queued
 * `LogRequest`s, a mapping store over a key supplier and read/write functions, a factory that
 * assembles a data store, an image-type sniffer and bitmap decoder over a byte buffer, a buffered
 * stream or a file descriptor, a widget measurer, and a run-loop owner that handles uncaught
 * exceptions. All roles share the three untyped slots `primary`, `secondary` and `tertiary`, and
 * each role stores something different in them. Every method casts the slots to the types it
 * expects, so it must only be called on an instance built for that role; otherwise it fails with a
 * ClassCastException.
 */
package app.logging;

import app.adapters.Adapter;
import attributes.AttributeValue;
import app.binding.Binder;
import app.callbacks.SwitchingCallback;
import app.client.ClientContext;
import app.client.ClientOption;
import app.common.CommonUtils;
import app.components.Resolver;
import app.config.Setting;
import app.core.Container;
import app.corruption.CorruptionHandler;
import app.database.RunLoopExecutor;
import app.database.Tree;
import app.database.Validation;
import app.datastore.DataSerializer;
import app.datastore.DataStoreFactory;
import app.datastore.FileProducer;
import app.decoding.Decoders;
import app.decoding.EndOfBufferException;
import app.dispatch.DispatcherProvider;
import app.endpoints.EndpointProvider;
import app.errors.ReportedException;
import app.events.Event;
import app.events.EventBody;
import app.events.SwitchingBiConsumer;
import app.filters.SwitchingPredicate;
import app.imaging.TrackedInputStream;
import app.inject.Factory;
import app.inject.InstanceFactory;
import app.jobs.JobManager;
import app.jobs.JobStore;
import app.listeners.Listener;
import app.lists.Node;
import app.logs.LogWriter;
import app.measure.Measure;
import app.modules.ContextModule;
import app.network.Request;
import app.network.RequestBuilder;
import app.parsers.HeaderParser;
import app.pathing.Path;
import app.paths.ChildKey;
import app.request.ExecutionAttribute;
import app.request.MappingStore;
import app.request.SwitchingBiFunction;
import app.resources.ProfileSettings;
import app.resources.ResourceHolder;
import app.settings.Settings;
import app.solver.Measurer;
import app.stages.StageList;
import app.stages.StageRunner;
import app.suppliers.SwitchingSupplier;
import app.tasks.SwitchingRunnable;
import app.transport.RequestFactory;
import app.util.AppUtils;
import app.builder.Buildable;
import app.util.Holder;
import app.util.NamedThreadFactory2;
import app.widgets.Widget;
import app.widgets.WidgetContainer;
import app.work.WorkQueue;

import logging.api.EventLogger;
import logging.events.LogRequest;
import logging.helpers.SubstituteLogger;

import com.dallazo.samedayphoto.activities.ActivityUtils;

import awssdk.defaults.DefaultsProvider;

import ses.config.SwitchingFunction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Preconditions;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.spi.AbstractSelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kotlin.coroutines.CoroutineContext;

/**
 * Implements three unrelated interfaces at once; the mapping-store methods need the type 5 layout,
 * `get()` needs the factory layout, and the logging methods need a `SubstituteLogger` in
 * `secondary` and a `Queue` in `tertiary`.
 */
public final class MixedHolder implements MappingStore, Factory, EventLogger {
    // Selects which of the combined behaviours this instance provides.
    public final int type;
    /**
     * First untyped slot; depending on the constructor it holds a list, a name, an executor, a key
     * supplier, a pool or a decoding source.
     */
    public Object primary;
    public Object secondary;
    /**
     * Third untyped slot; for loggers it is the queue that `enqueueLog` appends to, and for the
     * type 4 layout it starts as the same head node as `secondary`.
     */
    public Object tertiary;

    /**
     * Sets only the type and leaves all three slots null, so they must be filled by field writes
     * or setters before any method that casts them runs.
     */
    public MixedHolder(int type, boolean unused) {
        this.type = type;
    }

    /**
     * Returns the shared immutable empty set for blank input; otherwise each comma-separated piece
     * is mapped, filtered and gathered into a set, which then passes through a finishing function.
     */
    public static Set parseCommaSet(String str) {
        if (CommonUtils.isBlank(str)) {
            return Collections.EMPTY_SET;
        }
        // The set collapses duplicates after mapping, so "a,b,a" yields at most two elements
        // before the finishing step.
        return (Set) Arrays.stream(str.split(",")).map(new SwitchingFunction(9)).filter(new SwitchingPredicate(25))
                .collect(Collectors.collectingAndThen(Collectors.toSet(), new SwitchingFunction(10)));
    }

    private final void releaseResources() {
    }

    private final void resetState() {
    }

    @Override
    public void trace(String str) {
        // The message text is not passed on; this queues a request whose argument array is null.
        enqueueLog(null);
    }

    @Override
    public void trace(String str, Object obj, Object obj2) {
        // Goes through `logPair`, so if `obj2` is a Throwable only `obj` is kept as an argument.
        logPair(obj, obj2);
    }

    @Override
    public boolean isTraceEnabled() {
        // Every level check returns true, so callers never skip building their log arguments.
        return true;
    }

    @Override
    public void debug(String str, Object obj, Object obj2) {
        logPair(obj, obj2);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debug(String str) {
        enqueueLog(null);
    }

    @Override
    public void recordMessage(String str) {
        // Wraps the string as the single argument of the queued request.
        enqueueLog(new Object[]{str});
    }

    @Override
    public void trace(String str, Throwable th) {
        enqueueLog(null);
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public Object get() {
        // Factory layout: `primary` supplies the Android context, `secondary` the coroutine
        // context and `tertiary` the serializer; every call builds a new store with a corruption
        // handler, a scope over that coroutine context and a file producer for the context.
        Context context = (Context) ((ContextModule) this.primary).context;
        CoroutineContext coroutineContext = (CoroutineContext) ((DispatcherProvider) this.secondary).get();
        DataSerializer serializer = (DataSerializer) ((InstanceFactory) this.tertiary).get();
        return DataStoreFactory.create(serializer, new CorruptionHandler(new kotlin.collections.a_2(serializer, 4), 1),
                kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext), new FileProducer(context, 1));
    }

    @Override
    public String getName() {
        // For logger instances `primary` holds the name, so a non-String value there fails the
        // cast.
        return (String) this.primary;
    }

    @Override
    public void trace(Object obj, String str) {
        enqueueLog(new Object[]{obj});
    }

    /**
     * When the last vararg is a Throwable it is dropped before queueing: [a, b, ex] becomes [a,
     * b], and [ex] becomes an empty array because the copy is skipped for a count of 0.
     */
    @Override
    public void info(String str, Object... objArr) {
        Object last;
        Throwable throwable;
        if (objArr.length != 0 && (last = objArr[objArr.length - 1]) instanceof Throwable) {
            throwable = (Throwable) last;
        } else {
            throwable = null;
        }
        if (throwable != null) {
            if (objArr.length != 0) {
                // Copies every element except the trailing Throwable into a new array, leaving the
                // caller's array unchanged.
                int count = objArr.length - 1;
                Object[] trimmed = new Object[count];
                if (count > 0) {
                    System.arraycopy(objArr, 0, trimmed, 0, count);
                }
                enqueueLog(trimmed);
                return;
            }
            DefaultsProvider.throwIllegalState("non-sensical empty or null argument array");
            return;
        }
        enqueueLog(objArr);
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void info(String str, Object obj, Object obj2) {
        logPair(obj, obj2);
    }

    @Override
    public void info(String str) {
        enqueueLog(null);
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    /**
     * Applies the same trailing-Throwable trimming as the varargs `info`.
     */
    @Override
    public void error(String str, Object... objArr) {
        Object last;
        Throwable throwable;
        if (objArr.length != 0 && (last = objArr[objArr.length - 1]) instanceof Throwable) {
            throwable = (Throwable) last;
        } else {
            throwable = null;
        }
        if (throwable != null) {
            if (objArr.length != 0) {
                int count = objArr.length - 1;
                Object[] trimmed = new Object[count];
                if (count > 0) {
                    System.arraycopy(objArr, 0, trimmed, 0, count);
                }
                enqueueLog(trimmed);
                return;
            }
            DefaultsProvider.throwIllegalState("non-sensical empty or null argument array");
            return;
        }
        enqueueLog(objArr);
    }

    @Override
    public void warn(String str, Object obj, Serializable serializable) {
        // Routes through `logPair`; a Throwable passed as the Serializable is dropped, and only
        // `obj` is queued.
        logPair(obj, serializable);
    }

    @Override
    public void debug(String str, Throwable th) {
        enqueueLog(null);
    }

    @Override
    public void info(String str, Throwable th) {
        enqueueLog(null);
    }

    @Override
    public void warn(String str) {
        enqueueLog(null);
    }

    @Override
    public void error(String str) {
        enqueueLog(null);
    }

    @Override
    public void debug(Object obj, String str) {
        enqueueLog(new Object[]{obj});
    }

    @Override
    public void warn(AbstractSelector abstractSelector) {
        // The selector itself becomes the single queued argument.
        enqueueLog(new Object[]{abstractSelector});
    }

    @Override
    public void error(Object obj, Throwable th) {
        logPair(obj, th);
    }

    @Override
    public void info(Object obj) {
        enqueueLog(new Object[]{obj});
    }

    @Override
    public void warn(String str, Throwable th) {
        enqueueLog(null);
    }

    /**
     * Only types 4, 27 and 29 have custom text; every other type falls back to the identity string
     * from Object.
     */
    @Override
    public String toString() {
        switch (this.type) {
            // Prints the name in `primary` and then the values of the nodes after the head in
            // `secondary`; with no nodes the result is "name{}".
            case 4: {
                StringBuilder sb2 = new StringBuilder(32);
                sb2.append((String) this.primary);
                sb2.append('{');
                Node node = (Node) ((Node) this.secondary).next;
                String str = "";
                while (node != null) {
                    Object value = node.value;
                    sb2.append(str);
                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the array in a one-element array and trimming the outer
                        // brackets prints its contents: int[]{1,2} gives "[[1, 2]]", which is
                        // trimmed to "[1, 2]".
                        String deepToString = Arrays.deepToString(new Object[]{value});
                        sb2.append(deepToString, 1, deepToString.length() - 1);
                    } else {
                        sb2.append(value);
                    }
                    node = (Node) node.next;
                    str = ", ";
                }
                return sb2.append('}').toString();
            }
            // Reports the size of the list in `primary` (0 when null), then walks the parent links
            // in `secondary` from this holder to the root and appends each class name, innermost
            // first.
            case 27: {
                StringBuilder sb3 = new StringBuilder("[ClassStack (self-refs: ");
                ArrayList arrayList = (ArrayList) this.primary;
                sb3.append(arrayList == null ? "0" : String.valueOf(arrayList.size()));
                sb3.append(')');
                // Stops at the holder whose `secondary` is null, so the root's class is always the
                // last name printed.
                for (MixedHolder holder = this; holder != null; holder = (MixedHolder) holder.secondary) {
                    sb3.append(' ');
                    sb3.append(((Class) holder.tertiary).getName());
                }
                return sb3.append(']').toString();
            }
            // Uses the key name, or "<anon>" when `primary` is null, with a newline, followed by
            // the description of the tree in `tertiary` indented with a tab.
            case 29: {
                ChildKey key = (ChildKey) this.primary;
                return ActivityUtils.newBuilderThree("", key == null ? "<anon>" : key.name, "\n")
                        .append(((Tree) this.tertiary).describe("\t")).toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Types 2, 10 and every other value except 21 start with an empty list in `primary`; type 21
     * instead gets two empty maps in `secondary` and `tertiary` and leaves `primary` null.
     */
    public MixedHolder(int type) {
        this.type = type;
        switch (type) {
            case 2:
                this.primary = new ArrayList<>();
                return;
            case 10:
                this.primary = new ArrayList<>();
                return;
            case 21:
                this.secondary = new HashMap<>();
                this.tertiary = new HashMap<>();
                return;
            default:
                this.primary = new ArrayList<>();
                return;
        }
    }

    /**
     * Builds a type 18 holder from another holder, so `source` must carry a Supplier, a String and
     * a Buildable in its three slots; `tertiary` receives a newly built object rather than the
     * source's builder.
     */
    public MixedHolder(MixedHolder source, byte marker) {
        this.type = 18;
        this.primary = (Supplier) source.primary;
        this.secondary = (String) source.secondary;
        this.tertiary = ((Buildable) source.tertiary).buildObject();
    }

    /**
     * Pushes a class onto a stack whose parent link is `secondary`; `primary` stays null, so
     * `toString` reports 0 self-refs until a list is assigned.
     */
    public MixedHolder(MixedHolder parent, Class cls) {
        this.type = 27;
        this.secondary = parent;
        this.tertiary = cls;
    }

    /**
     * Stores the three values as given without checks; the caller must supply the slot layout that
     * the chosen type's methods expect.
     */
    public MixedHolder(Object obj, Object obj2, Object obj3, int type) {
        this.type = type;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Run-loop layout used by `handleException`: container in `tertiary`, log writer in
     * `secondary` and executor in `primary`.
     */
    public MixedHolder(Container container, LogWriter logWriter) {
        this.type = 11;
        this.tertiary = container;
        this.secondary = logWriter;
        // The thread factory and the executor both receive `this` before `primary` is assigned, so
        // they must not read `primary` during construction.
        NamedThreadFactory2 namedThreadFactory2 = new NamedThreadFactory2(this, 2);
        ThreadPoolExecutor executor = new RunLoopExecutor(this, namedThreadFactory2);
        this.primary = executor;
        // Idle threads are allowed to end after 3 seconds without work.
        executor.setKeepAliveTime(3L, TimeUnit.SECONDS);
    }

    /**
     * Both slots start at the same empty head node, and `toString` begins reading at the node
     * after the one in `secondary`.
     */
    public MixedHolder(String str) {
        this.type = 4;
        this.tertiary = this.secondary = new Node(27, false);
        this.primary = str;
    }

    /**
     * Builds a type 1 holder from a builder-style source that holds a client context, a list and a
     * resolver.
     */
    public MixedHolder(MixedHolder source) {
        this.type = 1;
        this.secondary = (ClientContext) source.secondary;
        // `unmodifiableList` gives a read-only view, so later changes to the source's list are
        // still visible through `primary`.
        List list = (List) (this.primary = Collections.unmodifiableList((ArrayList) source.primary));
        Resolver resolver = (Resolver) source.tertiary;
        // The resource holder is wired with the resolver, the shared list view, a stage runner
        // over a new empty stage list and a callback bound to this holder.
        ResourceHolder resourceHolder = new ResourceHolder(27, false);
        resourceHolder.secondary = resolver;
        resourceHolder.primary = list;
        StageList stages = new StageList(0);
        resourceHolder.tertiary = new StageRunner(stages);
        resourceHolder.quaternary = new SwitchingCallback(this, 14);
        Container container = new Container(resourceHolder);
        Setting setting = Settings.DEFAULT;
        // `tertiary` ends up as a node that pairs the default setting with the container built
        // above.
        this.tertiary = new Node(22, setting, container);
    }

    /**
     * Mapping-store layout: key supplier in `primary`, read mapping in `secondary` and write
     * mapping in `tertiary`; both mappings must be non-null, and each check reports the missing
     * one by name.
     */
    public MixedHolder(ResourceHolder resourceHolder) {
        this.type = 5;
        this.primary = (Supplier) resourceHolder.primary;
        Function readMapping = (Function) resourceHolder.quaternary;
        AppUtils.checkNotNullNamed(readMapping, "readMapping");
        this.secondary = readMapping;
        BiFunction writeMapping = (BiFunction) resourceHolder.tertiary;
        AppUtils.checkNotNullNamed(writeMapping, "writeMapping");
        this.tertiary = writeMapping;
    }

    /**
     * Requires a non-null profile-file supplier and keeps the settings value in `secondary`.
     */
    public MixedHolder(ProfileSettings settings) {
        this.type = 15;
        Supplier profileFile = settings.profileFile;
        AppUtils.checkNotNullNamed(profileFile, "profileFile");
        this.primary = profileFile;
        this.secondary = settings.value;
        // `tertiary` wraps a supplier bound to this instance, so that supplier can read the fields
        // assigned above.
        this.tertiary = new Holder(new SwitchingSupplier(this, 1));
    }

    /**
     * Widget layout: list of flexible widgets, one `Measure` reused by every `measureWidget` call,
     * and the root container used by `resizeContainer`.
     */
    public MixedHolder(WidgetContainer container) {
        this.type = 26;
        this.primary = new ArrayList<>();
        this.secondary = new Measure();
        this.tertiary = container;
    }

    /**
     * Type 21 layout with the adapter's source in `primary` and two maps in the other slots.
     */
    public MixedHolder(Adapter adapter) {
        this.type = 21;
        this.secondary = new HashMap<>();
        HashMap map = new HashMap<>();
        this.tertiary = map;
        this.primary = adapter.source;
        HashMap entries = adapter.entries;
        if (entries != null) {
            // Adapter entries, when present, are handed pair by pair to a consumer bound to this
            // holder before the values are copied.
            entries.forEach(new SwitchingBiConsumer(this, 5));
        }
        // `putAll` runs after the entries pass, so for any key the consumer also wrote into the
        // `tertiary` map, the value from `adapter.values` wins.
        map.putAll(adapter.values);
    }

    /**
     * Stream layout: `primary` wraps the stream with the pool, `secondary` is the pool and
     * `tertiary` the parser list; the pool and the parsers must both be non-null.
     */
    public MixedHolder(TrackedInputStream stream, ArrayList parsers, ArrayPool pool) {
        this.type = 23;
        Preconditions.checkNotNull(pool, "Argument must not be null");
        this.secondary = pool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        this.primary = new com.bumptech.glide.load.data.h(stream, pool);
    }

    /**
     * File-descriptor layout uses a different slot order from type 23: pool in `primary`, parsers
     * in `secondary` and the descriptor wrapper in `tertiary`.
     */
    public MixedHolder(ParcelFileDescriptor descriptor, ArrayList parsers, ArrayPool pool) {
        this.type = 24;
        Preconditions.checkNotNull(pool, "Argument must not be null");
        this.primary = pool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        this.tertiary = new com.bumptech.glide.load.data.h(descriptor);
    }

    /**
     * Plain job layout that holds the manager, the work queue and the store.
     */
    public MixedHolder(JobStore jobStore, WorkQueue workQueue, JobManager jobManager) {
        this.type = 8;
        this.tertiary = jobStore;
        this.secondary = workQueue;
        this.primary = jobManager;
    }

    /**
     * The key comes fresh from the supplier on each call, and `compute` passes the current value
     * to a function that carries `obj`; if that function returns null, `Map.compute` removes the
     * key.
     */
    @Override
    public void put(Map map, Object obj) {
        map.compute((ExecutionAttribute) ((Supplier) this.primary).get(), new SwitchingBiFunction(0, this, obj));
    }

    /**
     * The raw value found under the supplied key passes through the read mapping, which also
     * receives null when the key is absent.
     */
    @Override
    public Object get(Map map) {
        return ((Function) this.secondary).apply(map.get(((Supplier) this.primary).get()));
    }

    @Override
    public void putIfMissing(HashMap map, AttributeValue value) {
        // Tests the mapped value and not key presence, so a key whose read mapping yields null is
        // overwritten as if it were missing.
        if (get(map) == null) {
            put(map, value);
        }
    }

    /**
     * Needs the type 1 layout, where `secondary` is the client context.
     */
    public Request buildRequest(EventBody body) {
        RequestFactory requestFactory = Request.FACTORY;
        RequestBuilder builder = new RequestBuilder();
        ClientContext clientContext = (ClientContext) this.secondary;
        ClientOption endpointProviderOption = ClientOption.ENDPOINT_PROVIDER;
        EndpointProvider endpointProvider = (EndpointProvider) clientContext.attributes.get(endpointProviderOption);
        URI uri;
        // A configured endpoint provider takes precedence over the static endpoint option; if
        // neither is set, the request's URI is null.
        if (endpointProvider != null) {
            uri = endpointProvider.uri();
        } else {
            ClientOption endpointOption = ClientOption.ENDPOINT;
            uri = (URI) clientContext.attributes.get(endpointOption);
        }
        builder.uri = uri;
        builder.payload = body;
        return new Request(builder);
    }

    /**
     * Builds the path recursively from the root: a root with a null key gives the empty path, and
     * a chain root→a→b gives EMPTY.child(a).child(b).
     */
    public Path buildChain() {
        MixedHolder parent = (MixedHolder) this.secondary;
        ChildKey key = (ChildKey) this.primary;
        if (parent != null) {
            // Every holder that has a parent must have a key, so only the root may be keyless.
            Validation.check(key != null);
            return parent.buildChain().child(key);
        } else if (key != null) {
            return new Path(key);
        } else {
            return Path.EMPTY;
        }
    }

    /**
     * Needs the type 11 layout; the exception is logged, its report is posted to the main thread,
     * and the executor is then shut down.
     */
    public void handleException(Throwable th) {
        String message;
        // The message is chosen by exception class: out-of-memory and missing-class errors get
        // specific advice, and everything else gets a generic run-loop message.
        if (th instanceof OutOfMemoryError) {
            message = "Firebase Database encountered an OutOfMemoryError. You may need to reduce the amount of data you are syncing to the client (e.g. by using queries or syncing a deeper path). See https://firebase.google.com/docs/database/ios/structure-data#best_practices_for_data_structure and https://firebase.google.com/docs/database/android/retrieve-data#filtering_data";
        } else if (th instanceof NoClassDefFoundError) {
            message = "A symbol that the Firebase Database SDK depends on failed to load. This usually indicates that your project includes an incompatible version of another Firebase dependency. If updating your dependencies to the latest version does not resolve this issue, please file a report at https://github.com/firebase/firebase-android-sdk";
        } else if (th instanceof ReportedException) {
            // A ReportedException gets an empty message but still goes through logging, posting
            // and shutdown.
            message = "";
        } else {
            message = "Uncaught exception in Firebase Database runloop (22.0.1). If you are not already on the latest version of the Firebase SDKs, try updating your dependencies. Should this problem persist, please file a report at https://github.com/firebase/firebase-android-sdk";
        }
        ((LogWriter) this.secondary).error(message, th);
        // Posting to the main looper of the container's context moves the rethrow or report off
        // the run-loop thread before `shutdownNow` interrupts it.
        new Handler(((Context) ((Container) this.tertiary).context).getMainLooper()).post(new SwitchingRunnable(9, message, th));
        ((RunLoopExecutor) this.primary).shutdownNow();
    }

    public Adapter createAdapter() {
        return new Adapter(this);
    }

    public Binder createBinder() {
        return new Binder(this);
    }

    /**
     * Types 22 and 23 decode from a rewound buffer or a reset stream; any other type decodes from
     * the file descriptor. Any throwable is rethrown unchecked through `sneakyThrow`.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        try {
            switch (this.type) {
                // Rewinding before decoding lets repeated calls read the buffer from its start.
                case 22: {
                    ByteBuffer buffer = ByteBufferUtil.rewind((ByteBuffer) this.primary);
                    return Decoders.decode(ByteBufferUtil.toStream(buffer), options, this);
                }
                // Resetting returns the shared buffered stream to its mark, so header sniffing
                // done earlier does not shift the decode.
                case 23: {
                    RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.bumptech.glide.load.data.h) this.primary).b;
                    stream.reset();
                    return Decoders.decode(stream, options, this);
                }
                // Only the descriptor path has the hardware branch, which runs on SDK 34 when a
                // HARDWARE config is requested, the flag is on and copying is allowed.
                default: {
                    FileDescriptor fileDescriptor = ((com.bumptech.glide.load.data.h) this.tertiary).e().getFileDescriptor();
                    if (Build.VERSION.SDK_INT == 34
                            && options.inPreferredConfig == Bitmap.Config.HARDWARE
                            && ((Boolean) Decoders.HARDWARE_FLAG.get()).booleanValue()
                            && Decoders.canCopyToHardware(this)) {
                        Bitmap.Config config = Bitmap.Config.HARDWARE;
                        Preconditions.checkArgument(options.inPreferredConfig == config, "");
                        // Decode in software first, then copy the result into a hardware bitmap.
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap decoded = null;
                        Bitmap bitmap = null;
                        try {
                            // Decodes in ARGB_8888, and a non-null result is copied to hardware; a
                            // null decode returns null.
                            decoded = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                            if (decoded != null) {
                                bitmap = Decoders.copyToHardware(decoded);
                            }
                        } catch (Throwable th) {
                            // On failure the software bitmap is recycled and the caller's HARDWARE
                            // preference is restored before rethrowing, so `options` is never left
                            // changed.
                            if (decoded != null) {
                                decoded.recycle();
                            }
                            options.inPreferredConfig = Bitmap.Config.HARDWARE;
                            throw th;
                        }
                        // The software bitmap is released after the copy, so only the hardware
                        // copy survives.
                        if (decoded != null) {
                            decoded.recycle();
                        }
                        options.inPreferredConfig = config;
                        return bitmap;
                    }
                    return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                }
            }
        } catch (Throwable th) {
            // Lets checked exceptions such as IOException escape a method that does not declare
            // them.
            throw sneakyThrow(th);
        }
    }

    /**
     * Types 22 and 23 ask the parser utilities on a rewound buffer or a reset stream; any other
     * type tries each parser over its own new stream for the descriptor.
     */
    public ImageHeaderParser.ImageType detectImageType() throws IOException {
        switch (this.type) {
            case 22:
                return ImageHeaderParserUtils.getType((List) this.secondary, ByteBufferUtil.rewind((ByteBuffer) this.primary));
            case 23: {
                List parsers = (List) this.tertiary;
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.bumptech.glide.load.data.h) this.primary).b;
                stream.reset();
                return ImageHeaderParserUtils.getType(parsers, stream, (ArrayPool) this.secondary);
            }
            default: {
                List parsers = (List) this.secondary;
                com.bumptech.glide.load.data.h rewinder = (com.bumptech.glide.load.data.h) this.tertiary;
                ArrayPool pool = (ArrayPool) this.primary;
                // The first parser that gives a type other than UNKNOWN wins; an empty list or
                // all-UNKNOWN answers give UNKNOWN.
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    HeaderParser parser = (HeaderParser) parsers.get(i);
                    RecyclableBufferedInputStream stream = null;
                    ImageHeaderParser.ImageType imageType;
                    try {
                        stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.e().getFileDescriptor()), pool);
                        imageType = parser.getType(stream);
                    } catch (Throwable th) {
                        if (stream != null) {
                            stream.release();
                        }
                        rewinder.e();
                        throw th;
                    }
                    stream.release();
                    rewinder.e();
                    // The stream is released before the result is checked, so each parser's stream
                    // is returned to the pool whether or not it matched.
                    if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                        return imageType;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
        }
    }

    /**
     * Reports whether any parser finds its flag in the data, with the same three source layouts as
     * `detectImageType`.
     */
    public boolean hasMatchingDecoder() throws EndOfBufferException, IOException {
        switch (this.type) {
            case 22: {
                List parsers = (List) this.secondary;
                ByteBuffer buffer = ByteBufferUtil.rewind((ByteBuffer) this.primary);
                ArrayPool pool = (ArrayPool) this.tertiary;
                // A null buffer yields false, and the pool for this layout is taken from
                // `tertiary`.
                if (buffer != null) {
                    int size = parsers.size();
                    for (int i = 0; i < size; i++) {
                        HeaderParser parser = (HeaderParser) parsers.get(i);
                        boolean matched;
                        // The position goes back to 0 after each parser, even when the parser
                        // throws, so the next parser sees the whole buffer.
                        try {
                            matched = parser.hasFlagInBuffer(buffer, pool);
                        } finally {
                            ((Buffer) buffer).position(0);
                        }
                        if (matched) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            case 23: {
                List parsers = (List) this.tertiary;
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.bumptech.glide.load.data.h) this.primary).b;
                stream.reset();
                ArrayPool pool = (ArrayPool) this.secondary;
                // Marking with a large read limit lets the reset after each parser return to the
                // start even after a long header read.
                stream.mark(5242880);
                int size = parsers.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    HeaderParser parser = (HeaderParser) parsers.get(i);
                    boolean matched;
                    try {
                        matched = parser.hasFlagInStream(stream, pool);
                    } finally {
                        stream.reset();
                    }
                    if (matched) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
            // Opens and releases a new buffered stream over the descriptor for each parser, and
            // stops at the first match.
            default: {
                List parsers = (List) this.secondary;
                com.bumptech.glide.load.data.h rewinder = (com.bumptech.glide.load.data.h) this.tertiary;
                ArrayPool pool = (ArrayPool) this.primary;
                int size = parsers.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    HeaderParser parser = (HeaderParser) parsers.get(i);
                    RecyclableBufferedInputStream stream = null;
                    boolean matched;
                    try {
                        stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.e().getFileDescriptor()), pool);
                        matched = parser.hasFlagInStream(stream, pool);
                    } catch (Throwable th) {
                        if (stream != null) {
                            stream.release();
                        }
                        rewinder.e();
                        throw th;
                    }
                    stream.release();
                    rewinder.e();
                    if (matched) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
        }
    }

    /**
     * Fills the shared `Measure` from the widget, lets the measurer compute a size, writes the
     * results back and returns whether a solver pass is still needed.
     */
    public boolean measureWidget(int strategy, Widget widget, Measurer measurer) {
        Measure measure = (Measure) this.secondary;
        int[] behaviors = widget.dimensionBehaviors;
        int[] matchDefaults = widget.matchConstraintDefaults;
        // Every input field is rewritten on each call because the `Measure` is reused across
        // widgets.
        measure.horizontalBehavior = behaviors[0];
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        // Clearing the flag first stops a previous widget's answer from leaking into this result.
        measure.measuredNeedsSolverPass = false;
        measure.measureStrategy = strategy;
        boolean horizontalMatch = measure.horizontalBehavior == 3;
        boolean verticalMatch = measure.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;
        // Example: horizontal behaviour 3, ratio 1.5 and `matchDefaults[0]` 4 make the measurer
        // see horizontal behaviour 1; a ratio of 0 leaves it at 3.
        if (horizontalRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = 1;
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = 1;
        }
        // The measurer must fill the measured width, height, baseline flag and baseline distance
        // that are copied back next.
        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
        // The strategy is reset to 0 after use, so the reused `Measure` does not carry it into
        // unrelated reads.
        measure.measureStrategy = 0;
        return measure.measuredNeedsSolverPass;
    }

    public void resizeContainer(WidgetContainer container, int optimizationLevel, int width, int height) {
        // Minimum sizes are cleared while resizing and restored afterwards.
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        // Saved minimums below zero are clamped, so a minimum width of -5 is restored as 0.
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        // The root in `tertiary` receives the optimization level before refreshing, so the refresh
        // uses it.
        WidgetContainer root = (WidgetContainer) this.tertiary;
        root.optimizationLevel = optimizationLevel;
        root.refresh();
    }

    /**
     * Rebuilds the list in `primary` from scratch with every child whose horizontal or vertical
     * behaviour is 3.
     */
    public void collectFlexibleWidgets(WidgetContainer container) {
        ArrayList widgets = (ArrayList) this.primary;
        widgets.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            Widget widget = (Widget) container.children.get(i);
            int[] behaviors = widget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                widgets.add(widget);
            }
        }
        // Marks the dependency graph dirty so it is rebuilt after the set of flexible widgets
        // changes.
        container.graph.dirty = true;
    }

    /**
     * Each branch appends the event to the list in `primary`.
     */
    public void add(Event event) {
        switch (this.type) {
            case 0:
                ((ArrayList) this.primary).add(event);
                return;
            default:
                ((ArrayList) this.primary).add(event);
                return;
        }
    }

    /**
     * Passing the same list object as `primary` leaves it empty, because it is cleared before its
     * elements are copied.
     */
    public void replaceItems(List list) {
        ArrayList items = (ArrayList) this.primary;
        items.clear();
        items.addAll(list);
    }

    public void setName(String str) {
        this.secondary = str;
    }

    public void setPrimary(Listener listener) {
        this.primary = listener;
    }

    public void setTertiary(String str) {
        this.tertiary = str;
    }

    /**
     * Builds a request from the logger in `secondary` and the given arguments and appends it to
     * the queue in `tertiary`; the array is stored by reference, not copied.
     */
    public void enqueueLog(Object[] objArr) {
        LogRequest logRequest = new LogRequest();
        System.currentTimeMillis();
        logRequest.logger = (SubstituteLogger) this.secondary;
        Thread.currentThread().getName();
        logRequest.arguments = objArr;
        ((Queue) this.tertiary).add(logRequest);
    }

    /**
     * A Throwable in the second position is dropped: ("x", ioException) queues ["x"], while ("x",
     * 5) queues ["x", 5].
     */
    public void logPair(Object obj, Object obj2) {
        if (obj2 instanceof Throwable) {
            enqueueLog(new Object[]{obj});
            return;
        }
        enqueueLog(new Object[]{obj, obj2});
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
