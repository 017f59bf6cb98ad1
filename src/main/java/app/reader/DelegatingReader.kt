/*
 * Wraps one untyped delegate in mDelegate, whose type is set by the chosen constructor or by
 * setParts. Each interface method casts it to the type it needs: a ByteBuffer for reading and
 * skipping bytes, an AtomicStateHolder for progress state, and analytics, sync, measurement or
 * refresh objects for the callbacks. A caller must pair a constructor with matching methods, since
 * any other call fails its cast. Byte reads move the shared buffer position, so reads and skips
 * see each other's progress.
 */
package app.reader

import android.os.Bundle
import android.text.TextUtils

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnFailureListener

import com.dallazo.samedayphoto.activities.ActivityUtils

import b3.TaggedLogger

import d8.SyncRepository

import errors.StateError

import logging.ClientLog

import m6.DelegateTarget

import r8.NetworkRequestException

import state.AtomicStateHolder

import symbols.NullSymbol

import t9.ServerConnection

import v3.ClassLoaderUtil

import v9.AuthTokenListener

import w2.ByteReader
import w2.EndOfBufferException

import z0.FinishedState
import z0.InProgressState
import z0.ProgressState
import z0.ProgressStates
import z0.ResetState

import z6.AnalyticsEvents
import z6.AppEventSink
import z6.MeasurementService
import z6.NetworkResponseCallback

import z8.RefreshTask
import z8.TokenRefresher

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class DelegatingReader : AuthTokenListener, ByteReader, AppEventSink, NetworkResponseCallback, OnFailureListener {
    @JvmField
    var mDelegate: Any? = null

    /**
     * Kind 8 makes an atomic holder starting at IDLE, for currentState and updateState; any other
     * kind makes a ConcurrentHashMap with initial capacity 16.
     */
    constructor(kind: Int) {
        when (kind) {
            8 -> mDelegate = AtomicStateHolder(ProgressStates.IDLE)
            else -> mDelegate = ConcurrentHashMap<Any, Any>(16)
        }
    }

    constructor(target: DelegateTarget) {
        Preconditions.checkNotNull(target)
        mDelegate = target
    }

    constructor(value: Any?) {
        mDelegate = value
    }

    constructor(buffer: ByteBuffer) {
        mDelegate = buffer
        // Byte order is a property of the buffer object, so other holders of the same buffer see
        // it too.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor()

    override fun logEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val events = mDelegate as AnalyticsEvents
        // TextUtils.isEmpty is true for null or "", so only a missing origin is logged, as an
        // "_err" event from "auto" at the current time; any non-empty origin is reported instead.
        if (empty) {
            events.logEventInternal("auto", "_err", params, true, true, System.currentTimeMillis())
            return
        }
        ClientLog.report("Unexpected call on client side")
    }

    @Throws(EndOfBufferException::class)
    override fun readUnsignedShort(): Int {
        // Reads high byte first: 0x12 then 0x34 gives 0x1234 (4660). If only one byte remains, it
        // is consumed before the second read throws.
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    override fun onAuthTokenChanged(token: String?) {
        val repository = mDelegate as SyncRepository
        (repository.logger as TaggedLogger).debug("Auth token changed, triggering auth token refresh", null)
        val connection = repository.connection as ServerConnection
        connection.logger.debug("Auth token refreshed.", null)
        // The token is stored even when disconnected, so it is in place for later use.
        connection.authToken = token
        if (connection.isConnected()) {
            if (token != null) {
                connection.sendAuth(false)
                return
            }
            // These checks hold here because the connection was just seen connected and the token
            // was just set to null.
            ClassLoaderUtil.checkState(connection.isConnected(), "Must be connected to send unauth.")
            ClassLoaderUtil.checkState(connection.authToken == null, "Auth token must not be set.")
            connection.sendAction("unauth", false, Collections.emptyMap(), null)
        }
    }

    override fun onResponse(
        appId: String?, status: Int, error: Throwable?,
        body: ByteArray?, headers: Map<String, List<String>>?
    ) {
        (mDelegate as MeasurementService).handleNetworkResponse(appId, status, error, body, headers)
    }

    override fun read(dst: ByteArray?, len: Int): Int {
        val buffer = mDelegate as ByteBuffer
        var len = len
        // The count is clamped to what remains and copied to dst from offset 0. With 5 bytes left,
        // len 8 returns 5. A requested len of 0 also returns -1.
        len = Math.min(len, buffer.remaining())
        if (len == 0) {
            return -1
        }
        buffer[dst, 0, len]
        return len
    }

    fun build(): PartSet {
        return PartSet(this)
    }

    fun currentState(): ProgressState? {
        val holder = mDelegate as AtomicStateHolder
        val value = AtomicStateHolder.STATE.get(holder)
        // NullSymbol.NULL is the stored marker for null and is turned back into null here.
        return (if (value === NullSymbol.NULL) null else value) as ProgressState?
    }

    @Throws(EndOfBufferException::class)
    override fun readUnsignedByte(): Short {
        val buffer = mDelegate as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfBufferException()
        }
        // Masking makes the signed byte -1 (0xff) read as 255.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    fun setParts(vararg parts: Part) {
        // This replaces the delegate, so byte and state methods on this instance fail their casts
        // afterwards.
        mDelegate = Arrays.asList(*parts)
    }

    // 以 CAS 方式更新状态：空闲或重置时直接替换，进行中时仅在新进度更大时替换，已结束时保持不变
    fun updateState(newState: ProgressState) {
        val holder = mDelegate as AtomicStateHolder
        var current: Any?
        var next: Any?
        do {
            // Each retry rereads the value. Example: current progress 40 and new 30 keeps 40,
            // while new 50 replaces it. Any state not listed throws StateError(0).
            current = AtomicStateHolder.STATE.get(holder)
            next = NullSymbol.NULL
            if (current === next) {
                current = null
            }
            var resolved = current as ProgressState?
            if (resolved !is ResetState && resolved != ProgressStates.IDLE) {
                if (resolved !is InProgressState) {
                    if (resolved !is FinishedState) {
                        throw StateError(0)
                    }
                } else if (newState.progress > resolved.progress) {
                    resolved = newState
                }
            } else {
                resolved = newState
            }
            if (current == null) {
                // The marker is restored so compareAndSet expects the exact stored reference, and
                // the loop repeats if another thread changed it.
                current = NullSymbol.NULL
            }
            if (resolved != null) {
                next = resolved
            }
        } while (!holder.compareAndSet(current, next))
    }

    override fun onFailure(e: Exception) {
        // Only this exception type schedules a retry; others are ignored.
        if (e is NetworkRequestException) {
            val log = TokenRefresher.LOG
            log.debug("Failure to refresh token; scheduling refresh after failure")
            val refresher = (mDelegate as RefreshTask).refresher as TokenRefresher
            // Examples: 120 becomes 240, 960 stays 960, and 45 falls back to 30.
            val seconds = refresher.delaySeconds.toInt()
            // 退避时长翻倍，到 960 秒后保持不变，其他值重置为 30 秒
            refresher.delaySeconds =
                if (seconds != 30 && seconds != 60 && seconds != 120 && seconds != 240 && seconds != 480) {
                    if (seconds != 960) 30L else 960L
                } else {
                    2L * refresher.delaySeconds
                }
            val currentTimeMillis = System.currentTimeMillis()
            // Delay 240 sets the next refresh to now plus 240000 ms, the same delay passed to
            // postDelayed.
            refresher.nextRefreshMillis = refresher.delaySeconds * 1000L + currentTimeMillis
            log.debug(ActivityUtils.concat("Scheduling refresh for ", refresher.nextRefreshMillis))
            refresher.handler.postDelayed(refresher.refreshRunnable, refresher.delaySeconds * 1000L)
        }
    }

    override fun skip(n: Long): Long {
        val buffer = mDelegate as ByteBuffer
        // A skip is clamped to what remains: with 10 left, n of 25 moves the position to the limit
        // and returns 10.
        val count = Math.min(buffer.remaining().toLong(), n).toInt()
        buffer.position(buffer.position() + count)
        return count.toLong()
    }
}
