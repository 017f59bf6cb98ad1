/*
 * Gathers many single-method strategies into one class: view-model creation, module version lookup
 * and selection, retry decisions, job schedule building, default settings, request pass-through,
 * list resetting and path parsing. Some members change behaviour with the variant integer given at
 * construction, and the rest ignore it. Apart from the variant, the methods keep no state between
 * calls. The companion holds two settable shared instances and two static helpers, one for default
 * settings and one for parsing a path string.
 */
package app.scheduling

import android.content.Context
import android.view.View

import androidx.lifecycle.u0_2
import androidx.lifecycle.w0_2

import auth.Signer
import cachekey.CacheKeyUpdater
import checks.Conditions
import clock.WallClock
import com.bumptech.glide.b_2
import com.bumptech.glide.q_2
import credentials.SigningContext
import dynamite.ModuleVersions
import dynamite.SelectionResult
import dynamite.SessionSettings
import dynamite.VersionPolicy
import dynamite.VersionSource
import exec.ExecutionOutput
import executors.WrappedExecutor
import http.Request
import http.StatusCategory
import imageload.ManagerFactory
import imageload.ManagerLifecycle
import imageload.ManagerTreeNode
import inject.InstanceProvider
import interception.ModifyContext
import interception.RequestModifier
import jobs.ConfigValue
import jobs.Flag
import jobs.JobScheduleConfig
import metrics.MetricSource
import metrics.MetricState
import models.ModelInstantiator
import paths.PathParser
import pipeline.RequestTransform
import pool.Resetter
import retry.RetryPolicy
import retry.RetryResult
import settings.FeatureFlags
import settings.Settings
import settings.SettingsTransform
import signing.SignerSource
import support.ArgumentChecks
import support.FilePath
import support.TextBuffer
import transport.Priority
import viewmodel.ModelExtras

import java.io.IOException
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executors

import org.json.JSONObject

// The variant selects the behaviour of the methods that switch on it.
class SchedulerConfig(@JvmField val variant: Int) : RetryPolicy, w0_2, InstanceProvider, ManagerFactory,
    RequestModifier, CacheKeyUpdater, SignerSource, Resetter, MetricSource, RequestTransform, VersionSource,
    VersionPolicy, SettingsTransform {

    /**
     * Building from a view always gives variant 29, and the view itself is not stored.
     */
    constructor(view: View) : this(29)

    /**
     * Both k and n end up here, so the model extras never affect which instance is created.
     */
    override fun a(modelClass: Class<*>): u0_2 = ModelInstantiator.instantiate(modelClass)

    override fun remoteVersion(context: Context, moduleId: String?, forceStaging: Boolean): Int =
        ModuleVersions.queryRemote(context, moduleId, forceStaging)

    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        // Contributes nothing to the cache key.
    }

    override fun localVersion(context: Context, moduleId: String?): Int = ModuleVersions.queryLocal(context, moduleId)

    /**
     * Every variant throws, so this method never returns a signer.
     */
    override fun resolveSigner(context: SigningContext): Signer = when (variant) {
        5 -> throw IllegalStateException("A signer was not configured.")
        else -> throw IllegalStateException("A signer was not configured.")
    }

    /**
     * Retries only while fewer than 5 attempts have been made and the result is a server-error
     * status or an IOException. With a server error, attempt 4 retries but attempt 5 does not. A
     * null status code never counts as a server error.
     */
    override fun shouldRetry(attempt: Int, result: RetryResult) = attempt < 5 &&
        (result.statusCode?.let { StatusCategory.fromCode(it) } == StatusCategory.SERVER_ERROR || result.error is IOException)

    /**
     * Variant 13 returns a wrapped single-thread executor. Any other variant builds a job schedule
     * config that maps each priority to two millisecond values and a set of required flags.
     */
    override fun get(): Any? {
        when (variant) {
            13 -> return WrappedExecutor(Executors.newSingleThreadExecutor(), 0)
            else -> {
                val clock = WallClock()
                val configs = HashMap<Priority, ConfigValue>()
                val noFlags: Set<Flag>? = Collections.emptySet()
                if (noFlags == null) {
                    ArgumentChecks.failNull("Null flags")
                    return null
                }
                // Default priority uses 30000 ms and 86400000 ms (one day), and highest uses 1000
                // ms and one day. Very low, set below, uses one day for both values and requires
                // device idle.
                configs[Priority.DEFAULT] = ConfigValue(30000L, 86400000L, noFlags)
                configs[Priority.HIGHEST] = ConfigValue(1000L, 86400000L, noFlags)
                val idleFlags: Set<Flag>? = Collections.unmodifiableSet(HashSet(Arrays.asList(Flag.DEVICE_IDLE)))
                if (idleFlags == null) {
                    ArgumentChecks.failNull("Null flags")
                    return null
                }
                configs[Priority.VERY_LOW] = ConfigValue(86400000L, 86400000L, idleFlags)
                // The config is returned only when the map has at least as many keys as Priority
                // has values. Three entries pass only if the enum has three or fewer values.
                // Otherwise a failure is reported and null is returned.
                if (configs.keys.size >= Priority.values().size) {
                    HashMap<Any, Any>()
                    return JobScheduleConfig(clock, configs)
                }
                Conditions.fail("Not all priorities have been configured")
                return null
            }
        }
    }

    // Selection: 0 when no version is available, -1 for the local module, 1 for the remote one.
    override fun selectModule(context: Context, moduleId: String?, versions: VersionSource): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.localVersion(context, moduleId)
        var selection = 1
        // The remote version is always queried with staging forced on. Ties go to local: local 3
        // and remote 3 select -1, both 0 select 0, and local 2 with remote 5 keeps 1.
        val remote = versions.remoteVersion(context, moduleId, true)
        result.remoteVersion = remote
        val local = result.localVersion
        if (local == 0 && remote == 0) {
            selection = 0
        } else if (local >= remote) {
            selection = -1
        }
        result.selection = selection
        return result
    }

    /**
     * The JSON is not read, so the result is always the default settings from buildBackoffPolicy.
     */
    override fun buildFromJson(timeProvider: SchedulerConfig, json: JSONObject): Settings = buildBackoffPolicy(timeProvider)

    override fun k(modelClass: kotlin.jvm.internal.e_2, extras: ModelExtras): u0_2 {
        val jClass = modelClass.a
        return n(jClass, extras)
    }

    /**
     * The item must be a MutableList, and it is cleared in place.
     */
    override fun reset(item: Any?) {
        (item as MutableList<*>).clear()
    }

    /**
     * Returns the same request unchanged, whatever the context.
     */
    override fun modifyRequest(request: Request, context: ModifyContext): Request = request

    override fun n(modelClass: Class<*>, extras: ModelExtras): u0_2 = a(modelClass)

    override fun build(glide: b_2, lifecycle: ManagerLifecycle, treeNode: ManagerTreeNode, context: Context): q_2 =
        q_2(glide, lifecycle, treeNode, context)

    /**
     * Always throws, so this transform can never produce a request.
     */
    override fun transform(request: Request, output: ExecutionOutput): Request =
        throw UnsupportedOperationException()

    /**
     * Picks the primary or secondary extent and scales it to a tenth, so an extent of 250 gives
     * 25.
     */
    fun scaledExtent(state: MetricState, primary: Boolean): Float =
        (if (primary) state.extent.primary else state.extent.secondary) * 0.1f

    companion object {
        @JvmField
        var instance: SchedulerConfig? = null

        @JvmField
        var secondaryInstance: SchedulerConfig? = null

        @JvmStatic
        fun buildBackoffPolicy(timeProvider: SchedulerConfig): Settings {
            val sessionSettings = SessionSettings(8)
            val featureFlags = FeatureFlags(true, false, false)
            return Settings(System.currentTimeMillis() + 3_600_000, sessionSettings, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun toFilePath(path: String): FilePath {
            val buffer = TextBuffer()
            buffer.writeText(path)
            return PathParser.parse(buffer, false)
        }
    }
}
