/*
 * Keeps four untyped slots whose meaning is chosen by a kind number, and gives each kind its own
 * methods. Kind 6 persists a Bundle to SharedPreferences as a JSON array and caches the restored
 * copy. The encrypted read and write pair stores values under an "ENCRYPTED:" prefix. Kind 4 runs
 * pending init tasks once under a lock and publishes the state to the store cache. parseUser
 * rebuilds a StoredUser from JSON. Kind 7 and kind 8 holders chain as task continuations that fall
 * back to, and then retry, a reCAPTCHA Enterprise token request.
 */
package app.auth.session

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.fragment.app.s_2

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaao
import com.google.android.gms.internal.firebase_auth_api.zzaen
import com.google.android.gms.internal.firebase_auth_api.zzahv
import com.google.android.gms.internal.firebase_auth_api.zzba
import com.google.android.gms.internal.firebase_auth_api.zzco
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth

import app.AppInstance

import atomic.Counter

import call.RecaptchaCall

import callback.CompletionCallback

import channel.Channels

import component.AppComponent

import concurrent.ActiveJob
import concurrent.CoroutineKeys
import concurrent.CoroutineScopeHolder
import concurrent.EmptyCollections
import concurrent.JobHandle
import concurrent.ScopeJob

import datastore.State
import datastore.StoreImpl

import engine.Engine

import entry.ValueEntry

import handler.MessageHandler

import inject.InstanceFactory
import inject.InstanceSource

import locking.Lock
import locking.Locks

import logging.LogTag

import measurement.Flags
import measurement.LogSink
import measurement.StorageContext
import measurement.StorageLogger

import multifactor.PasskeyInfoParser
import multifactor.PhoneFactorParser
import multifactor.TotpFactorParser

import plugin.Plugins

import recaptcha.RecaptchaController

import repository.AuthScope
import repository.AuthUserRepository

import request.RequestBuilder

import settings.SettingsSource

import supplier.Supplier

import userstore.CryptoHelper
import userstore.StoredUser
import userstore.StoredUserInfo
import userstore.StoredUserMetadata

import java.io.Closeable
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Objects

import kotlin.coroutines.CoroutineContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose holder; what the four slots hold depends on [kind].
 */
class AuthStateHolder(val kind: Int) : InstanceFactory, Continuation<Any?, Task<Any?>> {
    /**
     * No slot has a fixed type: each method casts the slots it reads, so calling a method on a
     * holder built for another kind throws at the first cast that does not match.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null

    /**
     * Generic constructor used for the continuation kinds and the repository factory, where the
     * caller fills every slot directly.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kind 5 keeps the scope in first, the handler in second, a new channel in third and a Counter
     * in fourth.
     */
    constructor(scope: CoroutineScopeHolder, onComplete: s_2, handler: MessageHandler) : this(5) {
        first = scope
        second = handler
        third = Channels.create(Int.MAX_VALUE, null, 6)
        fourth = Counter(11)
        // A completion callback is registered only when the scope's context carries a job under
        // CoroutineKeys.JOB; with no job, onComplete is never wired up.
        val job = scope.context()[CoroutineKeys.JOB] as JobHandle?
        job?.invokeOnCompletion(CompletionCallback(3, onComplete, this))
    }

    /**
     * Kind 6 is the persisted-Bundle store: first is the preferences key, second is an empty
     * Bundle kept as the fallback, third caches the last restored or saved Bundle, and fourth is
     * the storage context.
     */
    constructor(storageContext: StorageContext, key: String?) : this(6) {
        fourth = storageContext
        // checkNotEmpty throws on a null or empty key, so no holder of this kind exists without a
        // usable preferences key.
        Preconditions.checkNotEmpty(key)
        first = key
        second = Bundle()
    }

    /**
     * Kind 3 only wraps the closeable in first.
     */
    constructor(closeable: Closeable) : this(3) {
        first = closeable
    }

    /**
     * Kind 4 holds the store in fourth, a lock in first, the object that initializeIfNeeded casts
     * to ActiveJob in second, and the init tasks in third.
     */
    constructor(store: StoreImpl, tasks: List<Any?>) : this(4) {
        fourth = store
        first = Locks.create()
        second = EmptyCollections.create()
        // toList copies the tasks, so later changes to the caller's list do not change what
        // initialize runs.
        third = tasks.toList()
    }

    /**
     * Reads third as the engine and fourth as the plugins, so it only works on a holder whose
     * slots were filled with those types.
     */
    fun toOptions(): Options {
        val builder = RequestBuilder(29, false)
        builder.engine = third as Engine
        builder.plugins = fourth as Plugins
        return Options(builder)
    }

    // Runs the pending init tasks (or reads the stored state) and publishes the result to the cache.
    suspend fun initialize() {
        // The pending tasks decide the source of the state: with at least one task they run inside
        // the coordinator's transaction, and with a null or empty list the stored state is read
        // directly.
        val store = fourth as StoreImpl
        val tasks = third as List<*>?
        val state: State = if (tasks != null && !tasks.isEmpty()) {
            store.coordinator.transact { store.runInitTasks(this@AuthStateHolder) } as State
        } else {
            store.readState(false)
        }
        (fourth as StoreImpl).cache.update(state)
    }

    /**
     * Reports whether next was already passed in. The first two distinct values live in second and
     * third, and a HashSet in fourth is created only when a third distinct value arrives. Example:
     * "a", "b", "a" gives false, false, true. With "a", "b", "c" the set is built from "a" and
     * "b", add("c") succeeds and the result is false; passing "c" again makes add fail, so the
     * result is true.
     */
    fun isDuplicate(next: String): Boolean {
        val firstSeen = second as String?
        if (firstSeen == null) {
            second = next
            return false
        }
        if (next == firstSeen) {
            return true
        }
        val secondSeen = third as String?
        if (secondSeen == null) {
            third = next
            return false
        }
        if (next == secondSeen) {
            return true
        }
        // From the third value on, remember all seen values in a set.
        if (fourth == null) {
            // Both earlier values are copied into the set, so after it exists a repeat of either
            // is caught by the set as well as by the checks above.
            val set = HashSet<String>(16)
            fourth = set
            set.add(second as String)
            (fourth as HashSet<String>).add(third as String)
        }
        return !(fourth as HashSet<String>).add(next)
    }

    /**
     * Expects third to already hold a HashMap; an existing entry under the same key is replaced.
     */
    fun putEntry(key: String, data: ValueEntry) {
        (third as HashMap<String, ValueEntry>).put(key, data)
    }

    /**
     * Double-checked initialization: the first isDone check skips the lock once the job has
     * finished, and the second check under the lock makes concurrent callers that queued on the
     * lock return without running initialize again.
     */
    suspend fun initializeIfNeeded() {
        if ((second as ActiveJob).isDone()) {
            return
        }
        val lock = first as Lock
        lock.lock()
        try {
            if (!(second as ActiveJob).isDone()) {
                initialize()
                val job: ScopeJob = second as ActiveJob
                // Finishing the job only after initialize returns means an exception in initialize
                // leaves the job open, so a later call tries again.
                job.finish(Unit)
            }
        } finally {
            // The unlock sits in finally so a failing or cancelled initialize does not leave the
            // lock held.
            lock.unlock(null)
        }
    }

    /**
     * Reads preferences only while third is null; after the first call, or after saveBundle, the
     * cached Bundle is reused. It always returns a new copy, so callers can't change the cache.
     */
    fun restoreBundle(): Bundle {
        val storageContext = fourth as StorageContext
        if (third == null) {
            val key = first as String
            val preferences = storageContext.preferences()
            val service = storageContext.service as StorageLogger
            val bundleArrayJson: String? = preferences.getString(key, null)
            // A missing preference skips parsing and falls through to the empty fallback Bundle.
            if (bundleArrayJson != null) {
                try {
                    val bundle = Bundle()
                    val bundleArray = JSONArray(bundleArrayJson)
                    for (i in 0 until bundleArray.length()) {
                        // Each element is parsed on its own, so a bad element is logged and
                        // dropped while the rest are kept.
                        try {
                            val bundleJSON = bundleArray.getJSONObject(i)
                            val name = bundleJSON.getString("n")
                            val type = bundleJSON.getString("t")
                            // The type tag is the one saveBundle writes. Example:
                            // {"n":"count","t":"l","v":"5"} becomes putLong("count", 5), and a
                            // non-numeric "v" for "d" or "l" raises NumberFormatException, which
                            // drops only that element.
                            when (type) {
                                "d" -> bundle.putDouble(name,
                                    bundleJSON.getString("v").toDouble())
                                "l" -> bundle.putLong(name,
                                    bundleJSON.getString("v").toLong())
                                "s" -> bundle.putString(name, bundleJSON.getString("v"))
                                "ia" -> {
                                    zzqp.zza()
                                    // Array values are restored only while Flags.ARRAY_VALUES is
                                    // enabled; with the flag off, "ia" and "la" elements are
                                    // skipped without a log entry.
                                    if (service.config.isEnabled(null, Flags.ARRAY_VALUES)) {
                                        // The stored text is the output of Arrays.toString, for
                                        // example "[1, 2]", which parses as a JSON array into
                                        // IntArray [1, 2]. optInt returns 0 for an element that is
                                        // not a number.
                                        val array = JSONArray(
                                            bundleJSON.getString("v"))
                                        val length = array.length()
                                        val values = IntArray(length)
                                        for (j in 0 until length) {
                                            values[j] = array.optInt(j)
                                        }
                                        bundle.putIntArray(name, values)
                                    }
                                }

                                "la" -> {
                                    zzqp.zza()
                                    if (service.config.isEnabled(null, Flags.ARRAY_VALUES)) {
                                        val array = JSONArray(
                                            bundleJSON.getString("v"))
                                        val length = array.length()
                                        val values = LongArray(length)
                                        for (j in 0 until length) {
                                            // optLong likewise returns 0 for an element that is
                                            // not a number.
                                            values[j] = array.optLong(j)
                                        }
                                        bundle.putLongArray(name, values)
                                    }
                                }

                                else -> {
                                    // Unknown type tags are logged with the tag and the element is
                                    // skipped.
                                    val logSink: LogSink = service.logSink
                                    StorageLogger.checkReady(logSink)
                                    logSink.errors.logValue(type,
                                        "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logSink: LogSink = service.logSink
                            StorageLogger.checkReady(logSink)
                            logSink.errors.log("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logSink: LogSink = service.logSink
                            StorageLogger.checkReady(logSink)
                            logSink.errors.log("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // The cache is set only when the outer JSON parses; if the whole string is not
                    // a JSON array, third stays null here and the fallback below is used.
                    third = bundle
                } catch (e: JSONException) {
                    val logSink: LogSink = service.logSink
                    StorageLogger.checkReady(logSink)
                    logSink.errors.log(
                        "Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            if (third == null) {
                // The cache then points at the constructor's empty Bundle itself, not a copy; the
                // copy made on return keeps it from being changed by callers.
                third = second as Bundle
            }
        }
        val restoredBundle = third as Bundle?
        Preconditions.checkNotNull(restoredBundle)
        return Bundle(restoredBundle!!)
    }

    // Retrieves the decrypted value from SharedPreferences
    fun readEncrypted(s: String): String? {
        // A missing key returns null, and a value without the "ENCRYPTED:" prefix is returned
        // unchanged, so plain values stored earlier still read back.
        var value = (third as SharedPreferences).getString(s, null) ?: return null
        if (value.startsWith("ENCRYPTED:")) {
            val helper = CryptoHelper.getInstance(first as Context, second as String)
            val ciphertext = value.substring("ENCRYPTED:".length)
            val keysetManager = helper.keysetManager
            // If the helper has no keyset manager, an encrypted value yields null and is not
            // returned as raw ciphertext.
            if (keysetManager == null) {
                Log.e("FirebearStorageCryptoHelper",
                    "KeysetManager failed to initialize - unable to decrypt data")
                return null
            }
            // Decrypt value
            try {
                // Reads and writes both lock the same keysetManager, so encrypt and decrypt calls
                // through it don't overlap.
                synchronized(keysetManager) {
                    val primitive = keysetManager.zza()
                            .zza<zzba>(zzco.zza(),
                                zzba::class.java)
                    // NO_WRAP matches the encoding used by writeEncrypted; malformed Base64 throws
                    // IllegalArgumentException, which is caught below and gives null.
                    val encryptedBytes = Base64.decode(ciphertext, Base64.NO_WRAP)
                    value = String(primitive.zza(encryptedBytes, null),
                        StandardCharsets.UTF_8)
                }
            } catch (e: GeneralSecurityException) {
                Log.e("FirebearStorageCryptoHelper",
                    "Exception encountered while decrypting bytes:\n" +
                            e.message)
                return null
            } catch (e: IllegalArgumentException) {
                Log.e("FirebearStorageCryptoHelper",
                    "Exception encountered while decrypting bytes:\n" +
                            e.message)
                return null
            }
        }
        return value
    }

    /**
     * Each call builds a new repository and calls get on every supplier again, so it picks up
     * whatever those suppliers return at that moment.
     */
    override fun get(): Any {
        return AuthUserRepository(
                ((first as AppComponent).app as AppInstance),
                (second as Supplier).get() as SettingsSource,
                (third as Supplier).get() as CoroutineContext,
                (fourth as InstanceSource).get() as AuthScope
            )
    }

    fun parseUser(jsonUser: JSONObject): StoredUser? {
        try {
            // cachedTokenState, applicationName, anonymous and userInfos are required; a missing
            // one throws JSONException, which is logged and gives null.
            val cachedTokenStateString = jsonUser.getString("cachedTokenState")
            val applicationName = jsonUser.getString("applicationName")
            val anonymous = jsonUser.getBoolean("anonymous")
            // Records without a version field are treated as version "2".
            val version = jsonUser.optString("version", "2")
            val userInfosArray = jsonUser.getJSONArray("userInfos")
            val infosLength = userInfosArray.length()
            // A user with no userInfos entries is rejected with null rather than built empty.
            if (infosLength == 0) {
                return null
            }
            val userInfos: MutableList<StoredUserInfo?> = ArrayList(infosLength)
            for (i in 0 until infosLength) {
                userInfos.add(StoredUserInfo.fromJson(userInfosArray.getString(i)))
            }
            val firebaseApp = AppInstance.forName(applicationName)
            val firebaseUser = StoredUser(firebaseApp, userInfos)

            if (!TextUtils.isEmpty(cachedTokenStateString)) {
                val cachedTokenState = zzahv.zzb(cachedTokenStateString)
                Preconditions.checkNotNull(cachedTokenState)
                firebaseUser.tokenState = cachedTokenState
            }
            // Only a non-anonymous record sets the flag; for an anonymous one the StoredUser's own
            // value is kept.
            if (!anonymous) {
                firebaseUser.isAnonymous = false
            }
            firebaseUser.version = version

            if (jsonUser.has("userMetadata")) {
                val userMetadata = StoredUserMetadata.fromJson(jsonUser.getJSONObject("userMetadata"))
                if (userMetadata != null) {
                    firebaseUser.metadata = userMetadata
                }
            }
            if (jsonUser.has("userMultiFactorInfo")) {
                val multiFactorInfoJsonArray: JSONArray? =
                    jsonUser.getJSONArray("userMultiFactorInfo")
                if (multiFactorInfoJsonArray != null) {
                    val multiFactorInfo: MutableList<Any?> = ArrayList()
                    // Each factor is a JSON object stored as a string inside the array, so it is
                    // parsed again with JSONObject.
                    for (i in 0 until multiFactorInfoJsonArray.length()) {
                        val factorString = multiFactorInfoJsonArray.getString(i)
                        val jsonObject = JSONObject(factorString)
                        val factorId = jsonObject.optString("factorIdKey")
                        if ("phone" == factorId) {
                            multiFactorInfo.add(PhoneFactorParser.parse(jsonObject))
                        } else if (Objects.equals(factorId, "totp")) {
                            multiFactorInfo.add(TotpFactorParser.parse(jsonObject))
                        } else {
                            // Unknown factor ids add a null so the list keeps one entry per array
                            // element in the same order.
                            multiFactorInfo.add(null)
                        }
                    }
                    firebaseUser.setMultiFactorInfo(multiFactorInfo)
                }
            }

            if (jsonUser.has("passkeyInfo")) {
                val passkeyInfoJsonArray: JSONArray? = jsonUser.getJSONArray("passkeyInfo")
                if (passkeyInfoJsonArray != null) {
                    val passkeyInfos: MutableList<Any?> = ArrayList()
                    for (i in 0 until passkeyInfoJsonArray.length()) {
                        val passkeyString = passkeyInfoJsonArray.getString(i)
                        passkeyInfos.add(PasskeyInfoParser.parse(JSONObject(passkeyString)))
                    }
                    firebaseUser.passkeys = passkeyInfos
                }
            }
            return firebaseUser
        } catch (e: JSONException) {
            // All four handled failures are logged under the tag held in fourth and end in the
            // same null return at the bottom.
            Log.wtf((fourth as LogTag).tag, e)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.wtf((fourth as LogTag).tag, e)
        } catch (e: IllegalArgumentException) {
            Log.wtf((fourth as LogTag).tag, e)
        } catch (e: zzaao) {
            Log.wtf((fourth as LogTag).tag, e)
        }
        return null
    }

    fun writeEncrypted(key: String?, plaintext: String?) {
        var ciphertext: String? = null
        val helper = CryptoHelper.getInstance(first as Context, second as String)
        // checkNotNull throws on a null plaintext before any encryption is attempted.
        val checkedPlaintext: String = Preconditions.checkNotNull(plaintext)
        val keysetManager = helper.keysetManager
        if (keysetManager == null) {
            Log.e("FirebearStorageCryptoHelper", "KeysetManager failed to initialize " + "- unable to encrypt data")
        } else {
            try {
                synchronized(keysetManager) {
                    val primitive = keysetManager.zza()
                            .zza<zzba>(zzco.zza(), zzba::class.java)
                    val encryptedData: ByteArray = primitive.zzb(
                        checkedPlaintext.toByteArray(StandardCharsets.UTF_8),
                        null)
                    ciphertext = Base64.encodeToString(encryptedData, Base64.NO_WRAP)
                }
            } catch (e: GeneralSecurityException) {
                Log.e("FirebearStorageCryptoHelper",
                    "Exception encountered while encrypting bytes:\n" +
                            e.message)
            }
        }
        // When encryption fails or no keyset manager exists, nothing is written and any earlier
        // value under the key stays as it was.
        if (ciphertext != null) {
            val cipherTextValue =
                    "ENCRYPTED:$ciphertext"
            // Save encrypted value as a string to SharedPreferences
            val preferences = third as SharedPreferences
            // apply commits the edit to memory at once and writes it to disk in the background, so
            // the call does not wait on disk.
            preferences.edit().putString(key, cipherTextValue).apply()
        }
    }

    /**
     * A null bundle is saved as an empty one, which removes the key. The copy is cached in third,
     * so restoreBundle then returns this Bundle without reading preferences.
     */
    fun saveBundle(bundle: Bundle?) {
        val storageContext = fourth as StorageContext
        val copy: Bundle = if (bundle == null) {
            Bundle()
        } else {
            Bundle(bundle)
        }
        val editor = storageContext.preferences().edit()
        val size = copy.size()
        val key = first as String
        if (size == 0) {
            editor.remove(key)
        } else {
            val bundleArray = JSONArray()
            for (name in copy.keySet()) {
                // Null values are skipped because there is nothing to serialize.
                val `val` = copy.get(name) ?: continue
                try {
                    val bundleJSON = JSONObject()
                    bundleJSON.put("n", name)
                    zzqp.zza()
                    val service = storageContext.service as StorageLogger
                    // With Flags.ARRAY_VALUES enabled, int and long arrays are stored as
                    // Arrays.toString text, for example LongArray [3, 4] as {"v":"[3,
                    // 4]","t":"la"}. With the flag off, arrays reach the else branch below and are
                    // logged and skipped.
                    if (service.config.isEnabled(null, Flags.ARRAY_VALUES)) {
                        if (`val` is String) {
                            bundleJSON.put("v", `val`.toString())
                            bundleJSON.put("t", "s")
                        } else if (`val` is Long) {
                            bundleJSON.put("v", `val`.toString())
                            bundleJSON.put("t", "l")
                        } else if (`val` is IntArray) {
                            bundleJSON.put("v", Arrays.toString(`val`))
                            bundleJSON.put("t", "ia")
                        } else if (`val` is LongArray) {
                            bundleJSON.put("v", Arrays.toString(`val`))
                            bundleJSON.put("t", "la")
                        } else if (`val` is Double) {
                            bundleJSON.put("v", `val`.toString())
                            bundleJSON.put("t", "d")
                        } else {
                            val logSink: LogSink = service.logSink
                            StorageLogger.checkReady(logSink)
                            logSink.errors.logValue(`val`.javaClass,
                                "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                    } else {
                        bundleJSON.put("v", `val`.toString())
                        if (`val` is String) {
                            bundleJSON.put("t", "s")
                        } else if (`val` is Long) {
                            bundleJSON.put("t", "l")
                        } else if (`val` is Double) {
                            bundleJSON.put("t", "d")
                        } else {
                            val logSink: LogSink = service.logSink
                            StorageLogger.checkReady(logSink)
                            logSink.errors.logValue(`val`.javaClass,
                                "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                    }
                    bundleArray.put(bundleJSON)
                } catch (e: JSONException) {
                    val logSink: LogSink = (storageContext.service as StorageLogger).logSink
                    StorageLogger.checkReady(logSink)
                    logSink.errors.logValue(e, "Cannot serialize bundle value to SharedPreferences")
                }
            }
            editor.putString(key, bundleArray.toString())
        }
        editor.apply()
        // The cache is updated even if apply has not yet reached disk, so reads through this
        // holder see the new values at once.
        third = copy
    }

    /**
     * Kind 7 wraps the first attempt and switches to the enterprise flow on selected failures.
     * Every other kind, including the kind 8 holder built below, runs the single forced-refresh
     * retry.
     */
    override fun then(task: Task<Any?>): Task<Any?> {
        if (kind == 7) {
            val action = first as RecaptchaAction
            val authController = second as FirebaseAuth
            val errorMetaData = third as String
            val originCall = fourth as RecaptchaCall
            return if (task.isSuccessful) {
                // A successful first attempt is passed on as a new completed task holding the same
                // result.
                Tasks.forResult(task.result)
            } else {
                val e: Exception = Preconditions.checkNotNull(task.exception)
                // Only failures for which zzaen.zzd(e) returns true fall back; any other failure
                // is logged and returned as a failed task with the same exception.
                if (zzaen.zzd(e)) {
                    if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                        Log.i("RecaptchaCallWrapper",
                            "Falling back to recaptcha enterprise flow for action " + action)
                    }
                    // Create the enterprise controller on first use.
                    var recaptchaEnterpriseFlowController: RecaptchaController?
                    synchronized(authController) {
                        // The shared controller is read under the authController lock, and one is
                        // created only if none is set yet.
                        recaptchaEnterpriseFlowController = authController.j
                    }
                    if (recaptchaEnterpriseFlowController == null) {
                        recaptchaEnterpriseFlowController =
                            RecaptchaController(authController.a, authController)
                        synchronized(authController) {
                            authController.j = recaptchaEnterpriseFlowController
                        }
                    }
                    var recaptchaEnterpriseFlowCont: RecaptchaController?
                    synchronized(authController) {
                        // The field is read again under the lock, and the token request uses
                        // whatever controller it holds at that point.
                        recaptchaEnterpriseFlowCont = authController.j
                    }
                    val recaptchaEnterpriseFlowTask =
                        recaptchaEnterpriseFlowCont!!.requestToken(errorMetaData, false,
                            action)
                    // The kind 8 continuation stores errorMetaData in first, and its branch reads
                    // that value as the tenant id when it retries.
                    val continuation = AuthStateHolder(errorMetaData, recaptchaEnterpriseFlowCont, action, originCall, 8)
                    // Order matters: the token result first goes through originCall, and only then
                    // is its outcome checked by the kind 8 branch for a possible retry.
                    recaptchaEnterpriseFlowTask.continueWithTask(originCall)
                        .continueWithTask(continuation)
                } else {
                    Log.e("RecaptchaCallWrapper",
                        "Initial task failed for action $action" + "with exception - ${e.message}")
                    Tasks.forException(e)
                }
            }
        } else {
            val currentTenantId = first as String
            return if (!task.isSuccessful) {
                val e: Exception = Preconditions.checkNotNull(task.exception)
                // Only failures for which zzaen.zzc(e) returns true are retried, with the refresh
                // flag set to true.
                if (zzaen.zzc(e)) {
                    if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                        Log.i(
                            "RecaptchaCallWrapper",
                            "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant $currentTenantId")
                    }
                    // Retry with a forced refresh of the enterprise config.
                    (second as RecaptchaController)
                        .requestToken(currentTenantId, true, third as RecaptchaAction)
                        .continueWithTask(fourth as RecaptchaCall)
                } else {
                    // Other failures and all successes pass through unchanged as the same task.
                    task
                }
            } else {
                task
            }
        }
    }
}
