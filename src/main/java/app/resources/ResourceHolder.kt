/*
 * Keeps four untyped slots, primary to quaternary, whose contents are fixed by the kind code that
 * each constructor sets. This lets one class serve as a sorted-map builder, an emoji metadata
 * index, a range filter for indexed nodes, a request de-duplicator, a snackbar timeout manager, an
 * action-mode callback adapter, a socket wrapper, an endpoint description and a
 * profile-credentials resolver, among other roles. Methods never check kind before casting, so
 * each one works only on instances built by the matching constructor. Some roles carry state
 * between calls. The snackbar methods lock on primary, the waiting-request methods lock on the
 * instance itself, and the sorted-map builder relies on buildPennant being called in descending
 * key order.
 */
package app.resources

import actionmode.ActionModeWrapper
import androidx.appcompat.view.ActionMode as BaseActionMode
import actionmode.ModeCallback
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.p0_2
import androidx.lifecycle.s0_2
import androidx.lifecycle.u0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.x0_2
import androidx.lifecycle.y0
import app.logging.MixedHolder
import app.request.ExecutionAttribute
import app.request.RequestSupport
import app.util.AppUtils
import app.util.Holder
import callbacks.MessageCallback
import com.dallazo.samedayphoto.activities.ActivityUtils
import common.ErrorLog
import common.Sink
import common.Source
import common.StreamSocket
import androidx.core.internal.view.SupportMenuItem as SupportItem
import config.MapperSettings
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import creators.CreatorCandidate
import credentials.BasicCredentials
import credentials.ContainerProvider
import credentials.EnvironmentProvider
import credentials.InstanceProfileProvider
import credentials.ProcessProvider
import credentials.ProcessProviderBuilder
import credentials.ProviderChain
import credentials.SessionCredentials
import credentials.SessionCredentialsBuilder
import credentials.StaticProvider
import credentials.SystemPropertyProvider
import emoji.EmojiEntry
import emoji.SplashDelayRunnable
import endpoints.EndpointProvider
import endpoints.Marker
import enums.UnboxedEnums
import extras.CreationExtrasBase
import extras.MutableExtras
import factories.InstanceFactory
import filters.ChangeAccumulator
import filters.ChildSource
import filters.NodeFilter
import formats.OutputFormat
import functions.ProfileMapper
import handlers.NamedHandler
import indexing.IndexedFilter
import inject.InstanceProvider
import keydata.KeyMaterial
import kotlin.jvm.internal.t_2
import kotlin.jvm.internal.TypeIntrinsics
import listeners.EventListener
import loading.ClassLoaders
import awssdk.defaults.DefaultsProvider
import androidx.core.internal.view.SupportMenu as BuilderMenu
import androidx.appcompat.view.menu.MenuItemWrapperICS as MenuItemWrapper
import androidx.appcompat.view.menu.MenuWrapperICS as MenuWrapper
import metadata.MetadataList
import nodes.ChildKey
import nodes.EmptyNode
import nodes.Index
import nodes.IndexedNode
import nodes.NamedNode
import nodes.Node
import paths.Path
import androidx.core.util.Pools
import profiles.Profile
import profiles.ProfileFile
import profiles.ProviderOptions
import queries.QueryParams
import reflect.ClassMapping
import reflection.Casts
import requests.CacheWorker
import requests.QueuedRequest
import requests.RequestCompleteListener
import com.android.volley.VolleyLog as RequestLog
import scheduling.TaskStore
import settings.ProviderSettings
import shared.Failures
import sinks.LogSink
import snackbar.SnackbarCallback
import snackbar.SnackbarRecord
import snackbar.TransientBar
import sockets.SocketSink
import sockets.SocketSource
import sortedmap.BinaryChunks
import sortedmap.BlackValueNode
import sortedmap.EmptyTreeNode
import sortedmap.RedValueNode
import sortedmap.TreeNode
import sortedmap.TreeSortedMap
import sortedmap.ValueNode
import sync.SyncGuard
import useragent.UserAgentInfo
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.net.URI
import java.nio.ByteBuffer
import java.nio.file.Paths
import java.time.Clock
import java.time.Duration
import java.util.Arrays
import java.util.Collections
import java.util.Optional
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Function
import java.util.function.Supplier

// One class for several small helpers; kind tells which role an instance plays
// and how the four slots primary..quaternary are used.
class ResourceHolder : NodeFilter, EndpointProvider, StreamSocket, ModeCallback, RequestCompleteListener,
    InstanceFactory {

    companion object {
        /**
         * Shared holder created lazily by getInstance; it is a plain mutable field that callers
         * can also overwrite directly.
         */
        @JvmField
        var instance: ResourceHolder? = null

        /**
         * Reads a timeout given in seconds and returns milliseconds. An integer string such as "5"
         * gives 5000. Otherwise the text is parsed as a double, so "1.5" gives 1500 after
         * rounding. Any other text, such as "abc", is reported and gives 0. A null value fails
         * Integer.parseInt with NumberFormatException, but Double.parseDouble(null) then throws
         * NullPointerException, which this method does not catch.
         */
        @JvmStatic
        fun parseTimeoutMillis(value: String?): Long {
            return try {
                // Duration is used only to multiply whole seconds by 1000, so "2" becomes 2000
                // milliseconds.
                Duration.ofSeconds(Integer.parseInt(value).toLong()).toMillis()
            } catch (e: NumberFormatException) {
                try {
                    // Math.round gives the nearest whole millisecond, so "0.0004" becomes 0 and
                    // "0.0006" becomes 1.
                    Math.round(java.lang.Double.parseDouble(value) * 1000.0)
                } catch (e1: NumberFormatException) {
                    DefaultsProvider.report(
                        ActivityUtils.concatThree("Timeout value '", value, "' is not a valid integer or double.")
                    )
                    // Zero is returned only after the report, so callers get a value even for
                    // unparseable text.
                    0L
                }
            }
        }

        // Builds the red-black tree bottom-up from the sorted keys, one pennant per binary digit of the size.
        @JvmStatic
        fun buildSortedMap(keys: MutableList<Any?>, values: Map<Any?, Any?>, comparator: Comparator<Any?>): TreeSortedMap {
            // The builder keeps a reference to the same keys list, so the in-place sort on the
            // next line is visible to every buildPennant call.
            val builder = ResourceHolder(values, keys)
            Collections.sort(keys, comparator)
            val chunks = BinaryChunks(keys.size)
            // Levels run from the highest down to 0. Each level consumes one chunk of 2^level
            // keys, or two when its bit in chunks.value is set, taking them from the end of the
            // sorted list towards the front.
            var level = chunks.length - 1
            var position = keys.size
            while (level >= 0) {
                // The bit at this level decides whether one pennant or two are cut. For example,
                // at level 1 with the bit set, chunkSize is 2 and position moves from size down to
                // size-2 for a black pennant, then to size-4 for a red one.
                val isZero = ((1 shl level).toLong() and chunks.value) == 0L
                val chunkSize = Math.pow(2.0, level.toDouble()).toInt()
                level--
                position -= chunkSize
                // A clear bit yields a single black pennant for this level.
                if (isZero) {
                    builder.buildPennant(2, chunkSize, position)
                    continue
                }
                // A set bit yields a black pennant for the upper chunk and a red pennant for the
                // chunk just below it. The red node is attached as the left child of the black
                // one.
                builder.buildPennant(2, chunkSize, position)
                position -= chunkSize
                builder.buildPennant(1, chunkSize, position)
            }
            // The first pennant built holds the largest keys and becomes the root in secondary; a
            // builder that made no pennant leaves it null, which gives an empty tree.
            val root: TreeNode? = builder.secondary as ValueNode?
            return TreeSortedMap(root ?: EmptyTreeNode.INSTANCE, comparator)
        }

        /**
         * Creates the shared kind-13 instance on first use; that kind holds the lock object and
         * main-looper handler used by the snackbar methods.
         */
        @JvmStatic
        fun getInstance(): ResourceHolder {
            if (instance == null) {
                instance = ResourceHolder(13)
            }
            return instance!!
        }
    }

    /**
     * Selects which constructor built this instance and thus which types the four slots hold;
     * methods cast the slots without checking this value.
     */
    @JvmField
    val kind: Int

    /**
     * The four slots below are reassigned freely by methods such as isDuplicate, buildPennant and
     * showNextSnackbar, so their contents can change after construction.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    // Reads the emoji metadata list and indexes every entry by its codepoints.
    constructor(typeface: Typeface, metadataList: MetadataList) {
        kind = 12
        this.quaternary = typeface
        this.primary = metadataList
        // Root of the codepoint index that every metadata entry is added to in the loop below.
        this.tertiary = SplashDelayRunnable(1024)
        // offset(6) returns 0 when the field is absent, which makes the count 0. Otherwise the int
        // stored at that field is a relative offset to a vector, and the first int of that vector
        // is its length.
        val countOffset = metadataList.offset(6)
        val arrayCount: Int
        if (countOffset != 0) {
            val vectorField = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            arrayCount = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            arrayCount = 0
        }
        this.secondary = CharArray(arrayCount * 2)
        // The entry count is read again from the same field, so it matches the array size
        // allocated above.
        val loopOffset = metadataList.offset(6)
        val entryCount: Int
        if (loopOffset != 0) {
            val vectorField = loopOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            entryCount = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            entryCount = 0
        }
        for (i in 0 until entryCount) {
            val entry = EmojiEntry(this, i)
            val idItem = entry.item()
            val idOffset = idItem.offset(4)
            // An absent id field writes codepoint 0 at this entry's slot.
            Character.toChars(
                if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                this.secondary as CharArray,
                i * 2
            )
            val lengthItem = entry.item()
            val lengthOffset = lengthItem.offset(16)
            val codepointCount: Int
            if (lengthOffset != 0) {
                val lengthField = lengthOffset + lengthItem.position
                val lengthStart = (lengthItem.buffer as ByteBuffer).getInt(lengthField) + lengthField
                codepointCount = (lengthItem.buffer as ByteBuffer).getInt(lengthStart)
            } else {
                codepointCount = 0
            }
            // Entries whose codepoint list is missing or empty throw IllegalArgumentException
            // here, which aborts construction of the whole index.
            androidx.core.util.Preconditions.checkArgument(codepointCount > 0, "invalid metadata codepoint length")
            val root = this.tertiary as SplashDelayRunnable
            val sizeItem = entry.item()
            val sizeOffset = sizeItem.offset(16)
            val lastCount: Int
            if (sizeOffset != 0) {
                val sizeField = sizeOffset + sizeItem.position
                val sizeStart = (sizeItem.buffer as ByteBuffer).getInt(sizeField) + sizeField
                lastCount = (sizeItem.buffer as ByteBuffer).getInt(sizeStart)
            } else {
                lastCount = 0
            }
            // The length is read again from the same field checked above, so the end index passed
            // here is at least 0.
            root.put(entry, 0, lastCount - 1)
        }
    }

    /**
     * General form used where a caller supplies all four slots and a kind directly; get() uses it
     * with kind 19.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.primary = first
        this.secondary = second
        this.tertiary = third
        this.quaternary = fourth
    }

    constructor(bytes: ByteArray, name: String?, key: KeyMaterial?, format: OutputFormat?) {
        kind = 15
        // The array is cloned, so later changes to the caller's array do not reach this holder.
        this.primary = bytes.clone()
        this.secondary = name
        this.tertiary = key
        this.quaternary = format
    }

    constructor(store: y0, factory: w0_2?, extras: CreationExtrasBase) {
        kind = 25
        this.primary = store
        this.secondary = factory
        this.tertiary = extras
        // The fresh RequestSupport is used only as the monitor that serialises getViewModel on
        // this instance.
        this.quaternary = RequestSupport()
    }

    constructor(params: QueryParams) {
        kind = 1
        val index = params.index
        // Wraps the query's index in the inner filter that updateFullNode and updateChild delegate
        // to after range filtering.
        this.primary = IndexedFilter(index, 1)
        this.secondary = index
        val start: NamedNode
        if (params.hasStart()) {
            if (!params.hasStart()) {
                Failures.illegalArgument("Cannot get index start name if start has not been set")
                throw NullPointerException()
            }
            var startName = params.startName
            if (startName == null) {
                // A start value without a start name is paired with ChildKey.MIN, so the bound
                // covers every child having that value.
                startName = ChildKey.MIN
            }
            val startIndex = params.index
            if (!params.hasStart()) {
                Failures.illegalArgument("Cannot get index start value if start has not been set")
                throw NullPointerException()
            }
            start = startIndex.makePost(startName, params.startValue)
        } else {
            // Without a start bound the range opens at NamedNode.MIN, which makes the lower
            // comparison in matches always pass.
            start = NamedNode.MIN
        }
        this.tertiary = start
        val endValue = params.endValue
        val end: NamedNode
        if (endValue != null) {
            if (endValue == null) {
                Failures.illegalArgument("Cannot get index end name if start has not been set")
                throw NullPointerException()
            }
            var endName = params.endName
            if (endName == null) {
                // An end value without an end name is paired with ChildKey.MAX, so the bound
                // includes every child having that value.
                endName = ChildKey.MAX
            }
            val endIndex = params.index
            if (endValue == null) {
                Failures.illegalArgument("Cannot get index end value if start has not been set")
                throw NullPointerException()
            }
            end = endIndex.makePost(endName, endValue)
        } else {
            // Without an end value the upper bound is the index's maxPost, so only the start bound
            // limits the range.
            end = params.index.maxPost()
        }
        this.quaternary = end
    }

    constructor(type: String?, message: String?, trace: Array<StackTraceElement>?, cause: ResourceHolder?) {
        kind = 26
        // The type goes in secondary and the message in primary, the reverse of the parameter
        // order.
        this.secondary = type
        this.primary = message
        this.tertiary = trace
        this.quaternary = cause
    }

    constructor(value: Any?) {
        kind = 5
        // Kind 5 carries a single value; copy() builds a new holder of this kind around the same
        // primary reference.
        this.primary = value
    }

    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 6
        this.primary = socket
        // The counter, sink and source are created with this holder, so they share the socket in
        // primary.
        this.secondary = AtomicInteger()
        this.tertiary = SocketSink(this)
        this.quaternary = SocketSource(this)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 11 gets four empty maps, and kind 13 gets a lock object plus a main-looper handler.
        // Every other kind gets a pool of size 10, a map, a list and a set; visitDependencies
        // reads the map in secondary as its edge lists.
        when (kind) {
            11 -> {
                primary = ArrayMap<Any, Any>(0)
                secondary = SparseArray<Any>()
                tertiary = LongSparseArray<Any>()
                quaternary = ArrayMap<Any, Any>(0)
            }
            13 -> {
                primary = Any()
                // The handler receives the timeout messages that scheduleTimeout posts, with the
                // record as the message object.
                secondary = Handler(Looper.getMainLooper(), MessageCallback(this, 1))
            }
            else -> {
                primary = Pools.SimplePool<Any>(10)
                secondary = SimpleArrayMap<Any, Any>(0)
                tertiary = ArrayList<Any>()
                quaternary = HashSet<Any>()
            }
        }
    }

    constructor(endpoint: URI?, extraHeaders: HashMap<String, String>?, timeout: Duration?) {
        kind = 3
        AppUtils.checkNotNullNamed(endpoint, "endpoint")
        this.primary = endpoint
        val headers = HashMap<String, String>()
        headers["User-Agent"] = UserAgentInfo.instance().value
        headers["Accept"] = "*/*"
        headers["Connection"] = "keep-alive"
        this.secondary = headers
        if (extraHeaders != null) {
            headers.putAll(extraHeaders)
        }
        this.tertiary = timeout
        // retryPolicy returns this marker unchanged.
        this.quaternary = Marker.NONE
    }

    constructor(source: HolderSource) {
        kind = 2
        primary = source.first
        secondary = source.second
        // Each slot wraps a supplier bound to this holder with a different selector, 0 or 1.
        tertiary = Holder(HolderSupplier(this, 0))
        quaternary = Holder(HolderSupplier(this, 1))
    }

    constructor(worker: CacheWorker?, queue: BlockingQueue<*>?, delivery: LogSink?) {
        kind = 18
        // Maps each cache key to null when one request for it is in flight, or to the list of
        // requests waiting behind it.
        this.primary = HashMap<Any, Any?>()
        this.secondary = delivery
        this.tertiary = worker
        this.quaternary = queue
    }

    constructor(kind: Int, flag: Boolean) {
        // All four slots start null. isDuplicate and addPropertyCreator treat null slots as empty.
        this.kind = kind
    }

    constructor(profileFile: ProfileFile?, profile: Profile?, sourceLookup: Function<*, *>?) {
        kind = 0
        AppUtils.checkNotNullNamed(profileFile, "profileFile")
        this.primary = profileFile
        AppUtils.checkNotNullNamed(profile, "profile")
        this.secondary = profile!!.name
        // Stores a read-only view of the profile's properties, so credentialsProvider cannot
        // modify them through this holder.
        this.tertiary = Collections.unmodifiableMap(profile.properties)
        this.quaternary = sourceLookup
    }

    constructor(context: Context?, callback: ActionMode.Callback?) {
        kind = 17
        this.secondary = context
        this.primary = callback
        // Action-mode wrappers and wrapped menus are cached here so that repeated callbacks for
        // the same mode or menu reuse one wrapper.
        this.tertiary = ArrayList<Any>()
        this.quaternary = SimpleArrayMap<Any, Any>(0)
    }

    constructor(name: String?, supplier: Supplier<*>?) {
        kind = 23
        this.secondary = name
        // createStore pairs the name in secondary with a MixedHolder built from this instance.
        this.primary = supplier
    }

    constructor(values: Map<*, *>?, keys: List<*>?) {
        kind = 29
        // Keys go in primary and values in tertiary. buildPennant fills secondary with the tree
        // root and quaternary with the most recently added pennant.
        this.primary = keys
        this.tertiary = values
    }

    /**
     * Kind 6 shows the wrapped socket; every other kind uses the default Object text.
     */
    override fun toString(): String {
        when (kind) {
            6 -> {
                val text = (primary as Socket).toString()
                return text
            }
            else -> return super.toString()
        }
    }

    /**
     * Returns the instance stored under key when it matches modelClass, otherwise creates one
     * through the factory and stores it. All of this runs under the RequestSupport lock so two
     * callers cannot both create an instance for one key.
     */
    fun getViewModel(modelClass: kotlin.jvm.internal.e_2, key: String): u0_2 {
        var viewModel: u0_2?
        synchronized(quaternary as RequestSupport) {
            val store = primary as y0
            // A missing key gives null, which fails the isInstance check below and so leads to
            // creation.
            viewModel = store.a.get(key) as u0_2?
            val javaClass: Class<*> = modelClass.a
            // Classes listed in e_2.c are matched by function arity. Other classes are matched
            // with isInstance, after primitive classes are mapped to their boxed type.
            val arity = kotlin.jvm.internal.e_2.c.get(javaClass) as Int?
            val matches = if (arity != null) {
                TypeIntrinsics.isFunctionOfArity(viewModel, arity)
            } else {
                (if (javaClass.isPrimitive) ClassMapping.javaObjectType(t_2.a(javaClass)) else javaClass)
                    .isInstance(viewModel)
            }
            // A matching instance is reused. When the factory is an s0_2 whose d is non-null,
            // p0_2.a is called with the instance, e and d before it is returned.
            if (matches) {
                val factory = secondary as w0_2?
                if (factory is s0_2) {
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e
                        p0_2.a(viewModel!!, registry, lifecycle)
                    }
                }
            } else {
                // The extras are copied before the key is added, so the CreationExtrasBase in
                // tertiary is left unchanged for later calls.
                val extras = MutableExtras(tertiary as CreationExtrasBase)
                val keyEntry = x0_2.b
                extras.map.put(keyEntry, key)
                val factory = secondary as w0_2
                // Each factory method is tried in turn, k, then n, then a. A factory lacking the
                // newer method throws AbstractMethodError, which moves the call to the next older
                // one.
                try {
                    viewModel = factory.k(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        viewModel = factory.n(modelClass.a, extras)
                    } catch (e1: AbstractMethodError) {
                        viewModel = factory.a(modelClass.a)
                    }
                }
                val targetStore = primary as y0
                // Storing replaces whatever was under the key, including an instance of the wrong
                // type; that replaced instance then gets a() called on it.
                val previous = targetStore.a.put(key, viewModel!!) as u0_2?
                if (previous != null) {
                    previous.a()
                }
            }
        }
        return viewModel!!
    }

    /**
     * A record is current only when the callback it holds is the very same object passed in; a
     * null record, null callback or cleared reference all give false.
     */
    fun isCurrent(callback: SnackbarCallback?): Boolean {
        val current = tertiary as SnackbarRecord?
        return current != null && callback != null && current.callback.get() === callback
    }

    /**
     * Records names and returns true when one was seen before. The first two names go in secondary
     * and tertiary, and a set in quaternary is created only for a third distinct name. For
     * example, "a", "b", "c" return false and fill the set with all three, and a later "c" returns
     * true. A null name throws once a first name is stored.
     */
    fun isDuplicate(name: String?): Boolean {
        val first = secondary as String?
        if (first == null) {
            secondary = name
            return false
        }
        if (name!!.equals(first)) {
            return true
        }
        val second = tertiary as String?
        if (second == null) {
            tertiary = name
            return false
        }
        if (name.equals(second)) {
            return true
        }
        // The set is seeded with both earlier names, so later lookups need only the set.
        if (quaternary == null) {
            val seen = HashSet<String?>(16)
            quaternary = seen
            seen.add(secondary as String?)
            (quaternary as HashSet<String?>).add(tertiary as String?)
        }
        // HashSet.add returns false for a name already present, which is reported as a duplicate.
        return !(quaternary as HashSet<String?>).add(name)
    }

    /**
     * Both bounds are inclusive. A node equal to the start or end post passes, and anything
     * ordered before start or after end fails.
     */
    fun matches(node: NamedNode?): Boolean {
        val index = secondary as Index
        return index.compare(tertiary as NamedNode?, node) <= 0 && index.compare(node, quaternary as NamedNode?) <= 0
    }

    /**
     * Returns true when a request with the same cache key is already in flight, so the caller
     * should hold this one; returns false when the caller should send it to the network. Locks on
     * this, the same monitor that onNoUsableResponse uses.
     */
    fun maybeAddToWaitingRequests(request: QueuedRequest): Boolean {
        synchronized(this) {
            val cacheKey = request.getCacheKey()
            val waiting = primary as HashMap<String?, Any?>
            // An in-flight key maps to null until a second request arrives, so the list is created
            // on first need.
            if (waiting.containsKey(cacheKey)) {
                var list = waiting[cacheKey] as MutableList<Any?>?
                if (list == null) {
                    list = ArrayList()
                }
                request.addMarker("waiting-for-response")
                list.add(request)
                (primary as HashMap<String?, Any?>)[cacheKey] = list
                if (RequestLog.DEBUG) {
                    RequestLog.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
                }
                return true
            } else {
                // Marks the key as in flight with no waiters; the request reports back to this
                // instance when its network call completes.
                waiting[cacheKey] = null
                request.setNetworkRequestCompleteListener(this)
                if (RequestLog.DEBUG) {
                    RequestLog.d("new request, sending to network %s", cacheKey)
                }
                return false
            }
        }
    }

    /**
     * Called when the in-flight request for a key produced nothing usable. The first waiting
     * request, if any, is promoted to be the new in-flight one.
     */
    @Synchronized
    fun onNoUsableResponse(request: QueuedRequest) {
        val cacheKey = request.getCacheKey()
        // Removing the entry first means that a key with no waiters is no longer marked in flight,
        // so the next request for it goes straight to the network.
        val waiting = (primary as HashMap<String?, Any?>).remove(cacheKey) as MutableList<QueuedRequest>?
        if (waiting != null && !waiting.isEmpty()) {
            if (RequestLog.DEBUG) {
                RequestLog.v("%d waiting requests for cacheKey=%s; resend to network", waiting.size, cacheKey)
            }
            // The remaining list goes back under the key, even when it is now empty, so the key
            // stays marked as in flight for the promoted request.
            val next = waiting.removeAt(0)
            (primary as HashMap<String?, Any?>)[cacheKey] = waiting
            next.setNetworkRequestCompleteListener(this)
            // The promoted request is queued only when both a worker and a queue were supplied;
            // otherwise it only gets the listener.
            if (tertiary != null) {
                val queue = quaternary as BlockingQueue<QueuedRequest>?
                if (queue != null) {
                    try {
                        queue.put(next)
                    } catch (e: InterruptedException) {
                        RequestLog.e("Couldn't add request to queue. %s", e.toString())
                        // Restores the thread's interrupt flag, then tells the worker to quit and
                        // interrupts it.
                        Thread.currentThread().interrupt()
                        val worker = tertiary as CacheWorker
                        worker.quit = true
                        worker.interrupt()
                    }
                }
            }
        }
    }

    /**
     * Locks on the kind-13 lock object in primary. Pending timeout messages are found by their
     * record token, which is the message object that scheduleTimeout posts.
     */
    fun pauseTimeout(callback: SnackbarCallback?) {
        synchronized(primary!!) {
            if (isCurrent(callback)) {
                val current = tertiary as SnackbarRecord
                // Pausing twice has no further effect because the paused flag is checked first.
                if (!current.paused) {
                    current.paused = true
                    (secondary as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * putHandler and putListener write into the same map in tertiary, so a handler and a listener
     * under the same key replace each other.
     */
    fun putHandler(key: String?, handler: NamedHandler?) {
        (tertiary as HashMap<String?, Any?>)[key] = handler
    }

    fun putListener(key: String?, listener: EventListener?) {
        (tertiary as HashMap<String?, Any?>)[key] = listener
    }

    /**
     * Hands each name, in the order given, to an ActionClickListener bound to this holder.
     */
    fun requireProperties(vararg names: String) {
        Arrays.stream(names).forEach(ActionClickListener(this, 0))
    }

    /**
     * Resuming schedules the record's full duration again, because scheduleTimeout reads
     * record.duration and not the time that was left.
     */
    fun restoreTimeout(callback: SnackbarCallback?) {
        synchronized(primary!!) {
            if (isCurrent(callback)) {
                val current = tertiary as SnackbarRecord
                if (current.paused) {
                    current.paused = false
                    scheduleTimeout(current)
                }
            }
        }
    }

    /**
     * A duration of -2 posts no timeout. -1 becomes 1500 ms, 0 or any other negative value becomes
     * 2750 ms, and a positive value is used as milliseconds. For example, 4000 posts the message
     * 4000 ms later.
     */
    fun scheduleTimeout(record: SnackbarRecord) {
        val handler = secondary as Handler
        var duration = record.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500
            } else {
                duration = 2750
            }
        }
        // Earlier messages for this record are removed first, so at most one timeout per record is
        // pending from this method.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    /**
     * Keeps the first creator offered, after configuring it with config. A second creator is
     * reported as a conflict and is neither configured nor stored.
     */
    fun addPropertyCreator(config: MapperSettings?, creator: CreatorCandidate, creatorKind: String?) {
        val existing = primary as CreatorCandidate?
        if (existing == null) {
            creator.configure(config)
            primary = creator
            return
        }
        ErrorLog.failFormatted(
            "Conflicting property-based creators: already had %s creator %s, encountered another: %s",
            *arrayOf<Any?>(creatorKind, existing.creator, creator.creator)
        )
    }

    /**
     * Promotes the queued record in quaternary to current and asks the bar's handler to show it
     * with message code 0.
     */
    fun showNextSnackbar() {
        val next = quaternary as SnackbarRecord?
        if (next != null) {
            tertiary = next
            quaternary = null
            // The record holds its callback by reference, and get() returns null once that
            // callback is gone.
            val callback = next.callback.get() as SnackbarCallback?
            if (callback != null) {
                val handler = TransientBar.HANDLER
                handler.sendMessage(handler.obtainMessage(0, callback.bar))
                return
            }
            // A record whose callback is gone is dropped, leaving no current record. The queue
            // slot was already cleared above.
            tertiary = null
        }
    }

    /**
     * sink() and source() return the objects created by the socket constructor.
     */
    override fun sink(): Sink? {
        return tertiary as SocketSink?
    }

    override fun source(): Source? {
        return quaternary as SocketSource?
    }

    /**
     * onCreateMode and onPrepareMode share the menu cache in quaternary, so one framework menu
     * maps to the same wrapper across both calls.
     */
    override fun onCreateMode(mode: BaseActionMode?, menu: Menu?): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = quaternary as SimpleArrayMap<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(secondary as Context?, menu as BuilderMenu?)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Closes the socket shared by the sink and source in tertiary and quaternary.
     */
    @Throws(IOException::class)
    override fun cancel() {
        (primary as Socket).close()
    }

    override fun endpoint(): URI? {
        return primary as URI?
    }

    override fun getIndexedFilter(): IndexedFilter? {
        return primary as IndexedFilter?
    }

    /**
     * Always true: this filter can drop children that fall outside its range.
     */
    override fun filtersNodes(): Boolean {
        return true
    }

    override fun retryPolicy(): Marker? {
        return quaternary as Marker?
    }

    /**
     * Each call reads all four providers again and wraps the results in a new kind-19 holder. The
     * third slot is cast to SyncGuard, and the result of its get() is cast to SyncGuard as well.
     */
    override fun get(): Any {
        val executor = (primary as InstanceProvider).get() as Executor?
        val taskStore = (secondary as InstanceProvider).get() as TaskStore?
        val guard = (tertiary as SyncGuard).get() as SyncGuard?
        val secondStore = (quaternary as InstanceProvider).get() as TaskStore?
        return ResourceHolder(executor, taskStore, guard, secondStore, 19)
    }

    override fun getIndex(): Index? {
        return secondary as Index?
    }

    override fun onDestroyMode(mode: BaseActionMode?) {
        (primary as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    /**
     * Menu items get a new wrapper on every click; only menus and modes are cached.
     */
    override fun onModeItemClicked(mode: BaseActionMode?, item: MenuItem?): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            MenuItemWrapper(secondary as Context?, item as SupportItem?)
        )
    }

    /**
     * Empty when the endpoint was built with a null timeout.
     */
    override fun connectionTimeout(): Optional<Duration> {
        return Optional.ofNullable(tertiary as Duration?)
    }

    /**
     * The returned view is read-only, but it reads the live header map.
     */
    override fun headers(): Map<String, String> {
        return Collections.unmodifiableMap(secondary as HashMap<String, String>)
    }

    /**
     * Builds a snapshot that keeps only the children inside this range, gives it to the
     * IndexedFilter in primary together with oldSnap and the accumulator, and returns the filtered
     * snapshot.
     */
    override fun updateFullNode(
        oldSnap: IndexedNode?,
        newSnap: IndexedNode,
        accumulator: ChangeAccumulator?
    ): IndexedNode {
        var filtered: IndexedNode
        // A leaf has no children to filter, so it becomes an empty node under this filter's index.
        if (newSnap.node.isLeafNode()) {
            val empty = EmptyNode.INSTANCE
            val index = secondary as Index?
            filtered = IndexedNode(empty, index)
        } else {
            val empty = EmptyNode.INSTANCE
            // Priority is replaced with the empty node, and the snapshot's index and indexed state
            // are carried over.
            filtered = IndexedNode(newSnap.node.updatePriority(empty), newSnap.index, newSnap.indexed)
            for (child in newSnap) {
                // Out-of-range children are replaced with EmptyNode. For example, with bounds b
                // and d, the children a and e are removed while b, c and d stay.
                if (!matches(child)) {
                    filtered = filtered.updateChild(child.name, EmptyNode.INSTANCE)
                }
            }
        }
        (primary as IndexedFilter).updateFullNode(oldSnap, filtered, accumulator)
        return filtered
    }

    override fun onPrepareMode(mode: BaseActionMode?, menu: Menu?): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = quaternary as SimpleArrayMap<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(secondary as Context?, menu as BuilderMenu?)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * Pairs the name from secondary with a MixedHolder built from this instance.
     */
    fun createStore(): ExecutionAttribute {
        return ExecutionAttribute(secondary as String?, MixedHolder(this))
    }

    /**
     * Builds an all-black balanced tree from size keys beginning at start. For example, size 3 at
     * start 5 makes key 6 the root, with key 5 on the left and key 7 on the right.
     */
    fun buildBalancedTree(start: Int, size: Int): TreeNode {
        val values = tertiary as Map<*, *>
        val keys = primary as List<*>
        // A size of 0 occurs for one-key pennants, where chunkSize - 1 is 0.
        if (size == 0) {
            return EmptyTreeNode.INSTANCE
        }
        if (size == 1) {
            val key = keys[start]
            return BlackValueNode(key, values[key], null, null)
        }
        val half = size / 2
        val middle = start + half
        val left = buildBalancedTree(start, half)
        // The right half reuses half as its size. That equals size - half - 1 only when size is
        // one less than a power of two, which is what buildPennant always passes.
        val right = buildBalancedTree(middle + 1, half)
        val key = keys[middle]
        return BlackValueNode(key, values[key], left, right)
    }

    /**
     * Priority changes pass through unchanged; only children are filtered by range.
     */
    override fun updatePriority(oldSnap: IndexedNode?, newPriority: Node?): IndexedNode? {
        return oldSnap
    }

    override fun updateChild(
        snap: IndexedNode?,
        key: ChildKey?,
        newChild: Node?,
        affectedPath: Path?,
        source: ChildSource?,
        accumulator: ChangeAccumulator?
    ): IndexedNode? {
        // A child outside the range is passed on as an empty node, so the inner filter removes it
        // and does not store it.
        val child: Node? = if (!matches(NamedNode(key, newChild))) EmptyNode.INSTANCE else newChild
        return (primary as IndexedFilter).updateChild(snap, key, child, affectedPath, source, accumulator)
    }

    // color 1 builds a red node, any other value a black one
    fun buildPennant(color: Int, chunkSize: Int, start: Int) {
        // A pennant's root is keys[start], with no left child and a balanced right subtree of the
        // next chunkSize - 1 keys. For example, chunkSize 4 at start 10 gives root key 10 over
        // keys 11 to 13.
        val treeRoot = buildBalancedTree(start + 1, chunkSize - 1)
        val key = (primary as List<*>)[start]
        val values = tertiary as Map<*, *>
        val node: ValueNode
        if (color == 1) {
            node = RedValueNode(key, values[key], null, treeRoot)
        } else {
            node = BlackValueNode(key, values[key], null, treeRoot)
        }
        // The first pennant becomes both the tree root in secondary and the chain tail in
        // quaternary. Each later one has smaller keys and is hung as the left child of the
        // previous tail.
        if (secondary == null) {
            secondary = node
            quaternary = node
            return
        }
        (quaternary as ValueNode).setLeft(node)
        quaternary = node
    }

    /**
     * Removes the record's pending timeout and posts message code 1 with event as arg1 to the
     * bar's handler. When the callback is gone, nothing is removed or posted and the method
     * returns false.
     */
    fun cancelSnackbar(record: SnackbarRecord, event: Int): Boolean {
        val callback = record.callback.get() as SnackbarCallback?
        if (callback != null) {
            (secondary as Handler).removeCallbacksAndMessages(record)
            val handler = TransientBar.HANDLER
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.bar))
            return true
        }
        return false
    }

    /**
     * The new holder shares the same primary object rather than a copy of it.
     */
    fun copy(): ResourceHolder {
        return ResourceHolder(primary)
    }

    /**
     * Loads the assume-role provider factory by class name and creates it through its public
     * no-argument constructor. Each reflective failure becomes an IllegalStateException that names
     * this profile and carries the original exception as its cause.
     */
    fun createAssumeRoleProvider() {
        val profileName = secondary as String?
        try {
            Casts.castFailed(
                ClassLoaders.loadClass(
                    "software.amazon.awssdk.services.sts.internal.StsProfileCredentialsProviderFactory",
                    ResourceHolder::class.java
                ).getConstructor().newInstance()
            )
        } catch (e: ClassNotFoundException) {
            // A missing class means the sts module is absent from the class path, and the message
            // says so.
            throw IllegalStateException(
                ActivityUtils.concatThree(
                    "To use assumed roles in the '",
                    profileName,
                    "' profile, the 'sts' service module must be on the class path."
                ), e
            )
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
        } catch (e: InvocationTargetException) {
            throw IllegalStateException(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
        } catch (e: InstantiationException) {
            throw IllegalStateException(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
        } catch (e: IllegalAccessException) {
            throw IllegalStateException(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
        }
        throw NullPointerException()
    }

    // Picks the credentials provider that the profile's properties describe.
    fun credentialsProvider(visited: HashSet<String?>): Optional<*>? {
        val profileFile = primary as ProfileFile?
        val profileName = secondary as String?
        val properties = tertiary as Map<String, String?>
        // Checks run in a fixed order: web identity, then single sign-on keys, then role_arn with
        // a source, then login_session, then credential_process, then session keys, then plain
        // access keys. The first rule whose keys are present decides the result.
        if (properties.containsKey("role_arn") && properties.containsKey("web_identity_token_file")) {
            requireProperties("role_arn", "web_identity_token_file")
            val roleArn = properties["role_arn"]
            val roleSessionName = properties["role_session_name"]
            Paths.get(properties["web_identity_token_file"])
            WebIdentityLoader.load()
            throw NullPointerException()
        }
        // Any one of the single sign-on keys sends the profile to the branch at the end of this
        // method.
        if (!properties.containsKey("sso_role_name") && !properties.containsKey("sso_account_id")
            && !properties.containsKey("sso_region") && !properties.containsKey("sso_start_url")
            && !properties.containsKey("sso_session")
        ) {
            if (properties.containsKey("role_arn")) {
                val hasSourceProfile = properties.containsKey("source_profile")
                val hasCredentialSource = properties.containsKey("credential_source")
                // A profile may name a source_profile or a credential_source, but not both.
                AppUtils.checkArgument(
                    !hasSourceProfile || !hasCredentialSource,
                    "Invalid profile file: profile has both %s and %s.",
                    "source_profile",
                    "credential_source"
                )
                if (hasSourceProfile) {
                    requireProperties("source_profile")
                    // visited holds the profiles already on the lookup path. Reaching the same
                    // name again, such as a source_profile chain from A to B and back to A, fails
                    // here.
                    AppUtils.checkArgument(
                        !visited.contains(profileName),
                        "Invalid profile file: Circular relationship detected with profiles %s.",
                        visited
                    )
                    val sourceLookup = quaternary as Function<String?, Optional<Any>>?
                    AppUtils.checkArgument(
                        sourceLookup != null,
                        "The profile '%s' must be configured with a source profile in order to use assumed roles.",
                        profileName
                    )
                    // The name is recorded before the source profile is resolved, so the nested
                    // lookup through ProfileFunction sees it.
                    visited.add(profileName)
                    val sourceProvider = sourceLookup!!.apply(properties["source_profile"])
                        .flatMap(ProfileFunction(0, this, visited))
                    if (!sourceProvider.isPresent) {
                        val message = String.format(
                            "The source profile of '%s' was configured to be '%s', but that source profile has no credentials configured.",
                            profileName, properties["source_profile"]
                        )
                        throw IllegalStateException(message)
                    }
                    val entry = sourceProvider.get() as CredentialsEntry
                    val featureId = entry.featureId
                    createAssumeRoleProvider()
                    throw NullPointerException()
                }
                if (hasCredentialSource) {
                    requireProperties("credential_source")
                    val credentialSource = properties["credential_source"]!!
                    val sourceType: Int
                    // Names are matched without regard to case, so "environment" and "Environment"
                    // give the same type. Any other value is reported and gives null.
                    if (credentialSource.equals("Ec2InstanceMetadata", ignoreCase = true)) {
                        sourceType = 1
                    } else if (credentialSource.equals("EcsContainer", ignoreCase = true)) {
                        sourceType = 2
                    } else {
                        if (!credentialSource.equals("Environment", ignoreCase = true)) {
                            Failures.illegalArgument(credentialSource + " is not a valid credential_source")
                            return null
                        }
                        sourceType = 3
                    }
                    val ordinal = UnboxedEnums.ordinal(sourceType)
                    // An ordinal of 0 builds an instance-profile provider, 1 a container provider
                    // and 2 a chain of system-property then environment providers. Any other
                    // ordinal reports that the source profile has no credentials.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                val message = String.format(
                                    "The source profile of '%s' was configured to be '%s', but that source profile has no credentials configured.",
                                    profileName, properties["source_profile"]
                                )
                                throw IllegalStateException(message)
                            }
                            // Providers are added to the chain in order, so system properties come
                            // before environment variables.
                            val chainLog = ProviderChain.LOG
                            val options = ProviderOptions(5)
                            options.option = true
                            options.items = ArrayList<Any>()
                            val systemProperties = SystemPropertyProvider()
                            (options.items as MutableList<Any>).add(systemProperties)
                            val environment = EnvironmentProvider()
                            (options.items as MutableList<Any>).add(environment)
                            ProviderChain(options)
                        } else {
                            val containerName = ContainerProvider.NAME
                            val options = ProviderOptions(6)
                            options.option = "container-credentials-provider"
                            ContainerProvider(options)
                        }
                    } else {
                        // The instance-profile provider gets a UTC clock, this profile's name and,
                        // when a profile file exists, a supplier mapped from it.
                        val instanceLog = InstanceProfileProvider.LOG
                        val providerSettings = ProviderSettings(1)
                        providerSettings.clock = Clock.systemUTC()
                        providerSettings.sourceName = "instance-profile-credentials-provider"
                        providerSettings.profileFileSupplier =
                            Optional.ofNullable(profileFile).map(ProfileMapper(4)).orElse(null) as Supplier<*>?
                        providerSettings.profileName = profileName
                        InstanceProfileProvider(providerSettings)
                    }
                    createAssumeRoleProvider()
                    throw NullPointerException()
                }
            }
            // A profile without login_session falls through to the plain credential forms in the
            // order checked below. A profile with none of their keys yields an empty Optional
            // rather than null.
            if (!properties.containsKey("login_session")) {
                if (properties.containsKey("credential_process")) {
                    requireProperties("credential_process")
                    val processName = ProcessProvider.NAME
                    val builder = ProcessProviderBuilder()
                    builder.asyncUpdate = false
                    // The external credential process runs synchronously, with a 15-second limit
                    // and an output limit of 64000.
                    builder.timeout = Duration.ofSeconds(15L)
                    builder.outputLimit = 64000L
                    builder.command = properties["credential_process"]
                    builder.accountId = properties["aws_account_id"]
                    builder.source = "v"
                    val provider = ProcessProvider(builder)
                    return Optional.of(CredentialsEntry(provider, "v"))
                }
                // The session-token check comes before the plain-key check. A profile with
                // aws_session_token, aws_access_key_id and aws_secret_access_key therefore yields
                // session credentials.
                if (properties.containsKey("aws_session_token")) {
                    requireProperties("aws_access_key_id", "aws_secret_access_key", "aws_session_token")
                    val builder = SessionCredentialsBuilder()
                    builder.accessKeyId = properties["aws_access_key_id"]
                    builder.secretAccessKey = properties["aws_secret_access_key"]
                    builder.sessionToken = properties["aws_session_token"]
                    builder.accountId = properties["aws_account_id"]
                    builder.source = "n"
                    val sessionCredentials = SessionCredentials(builder)
                    return Optional.of(CredentialsEntry(StaticProvider(sessionCredentials), "n"))
                }
                // Access key and secret are both required; an account id is optional and passed
                // through as read, possibly null.
                if (properties.containsKey("aws_access_key_id")) {
                    requireProperties("aws_access_key_id", "aws_secret_access_key")
                    val builder = BasicCredentials.builder()
                    builder.accessKeyId = properties["aws_access_key_id"]
                    builder.secretAccessKey = properties["aws_secret_access_key"]
                    builder.accountId = properties["aws_account_id"]
                    builder.source = "n"
                    val basicCredentials = BasicCredentials(builder)
                    return Optional.of(CredentialsEntry(StaticProvider(basicCredentials), "n"))
                }
                return Optional.empty<Any>()
            }
            // The login provider factory is loaded by class name. Each reflective failure is
            // reported with this profile's name, and the method then returns null.
            try {
                Casts.castFailed(
                    ClassLoaders.loadClass(
                        "software.amazon.awssdk.services.signin.auth.LoginProfileCredentialsProviderFactory",
                        ResourceHolder::class.java
                    ).getConstructor().newInstance()
                )
            } catch (e: ClassNotFoundException) {
                ErrorLog.failWithCause(
                    ActivityUtils.concatThree(
                        "To use login_session property in the '",
                        profileName,
                        "' profile, the 'signin' service module must be on the class path."
                    ), e
                )
                return null
            } catch (e: NoSuchMethodException) {
                ErrorLog.failWithCause(
                    ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
                )
                return null
            } catch (e: InvocationTargetException) {
                ErrorLog.failWithCause(
                    ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
                )
                return null
            } catch (e: InstantiationException) {
                ErrorLog.failWithCause(
                    ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
                )
                return null
            } catch (e: IllegalAccessException) {
                ErrorLog.failWithCause(
                    ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
                )
                return null
            }
            throw NullPointerException()
        }
        // Account id and role name are always required. Region and start URL are required only
        // when no sso_session names a shared session.
        requireProperties("sso_account_id", "sso_role_name")
        if (!properties.containsKey("sso_session")) {
            requireProperties("sso_region", "sso_start_url")
        }
        // The single sign-on factory is loaded by class name in the same way as the login factory,
        // and failures are reported and give null.
        try {
            Casts.castFailed(
                ClassLoaders.loadClass(
                    "software.amazon.awssdk.services.sso.auth.SsoProfileCredentialsProviderFactory",
                    ResourceHolder::class.java
                ).getConstructor().newInstance()
            )
        } catch (e: ClassNotFoundException) {
            ErrorLog.failWithCause(
                ActivityUtils.concatThree(
                    "To use Sso related properties in the '",
                    profileName,
                    "' profile, the 'sso' service module must be on the class path."
                ), e
            )
            return null
        } catch (e: NoSuchMethodException) {
            ErrorLog.failWithCause(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
            return null
        } catch (e: InvocationTargetException) {
            ErrorLog.failWithCause(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
            return null
        } catch (e: InstantiationException) {
            ErrorLog.failWithCause(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
            return null
        } catch (e: IllegalAccessException) {
            ErrorLog.failWithCause(
                ActivityUtils.concatThree("Failed to create the '", profileName, "' profile credentials provider."), e
            )
            return null
        }
        throw NullPointerException()
    }

    // Depth-first walk that appends every node after its dependencies.
    fun visitDependencies(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Nodes already placed are skipped, so shared dependencies appear once. For example, with
        // edges a to b, b to c and a to c, visiting a yields c, b, a.
        if (result.contains(node)) {
            return
        }
        // visiting holds only the nodes on the current path. A node met again while still on it,
        // such as a in a to b to a, is a cycle.
        if (!visiting.contains(node)) {
            visiting.add(node)
            val edges = (secondary as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<Any?>?
            if (edges != null) {
                val size = edges.size
                for (i in 0 until size) {
                    visitDependencies(edges[i], result, visiting)
                }
            }
            // The node leaves the path before it is appended, so other branches may reach it later
            // without a false cycle report.
            visiting.remove(node)
            result.add(node)
            return
        }
        ErrorLog.fail("This graph contains cyclic dependencies")
    }

    /**
     * Finds the wrapper whose wrapped mode is this exact object, creating and recording one when
     * none exists. This method only ever adds to the list in tertiary.
     */
    fun getActionModeWrapper(mode: BaseActionMode?): ActionModeWrapper {
        val wrappers = tertiary as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.wrapped === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(secondary as Context?, mode)
        wrappers.add(wrapper)
        return wrapper
    }
}
