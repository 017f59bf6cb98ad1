/*
 * Holds one untyped value whose meaning depends on which constructor filled it: a lambda, a
 * Holder, a Flow, an Operation's value, or whatever spec supplied. Each accessor casts value to
 * the type it expects. Calling one that does not match what was stored throws instead of
 * returning. Subclasses supply the two configuration Operations and the options handling.
 */
package base

import adapters.ConsumerAdapter
import android.content.Context
import com.google.android.gms.common.internal.Preconditions
import flows.Flow
import flows.FlowOperator
import flows.FlowSource
import flows.Request
import flows.Source
import hosts.AnimationHost
import java.util.ArrayDeque
import java.util.Optional
import jobs.Job
import kotlin.jvm.internal.Lambda
import metrics.Metrics
import scheduling.SplashDelayRunnable
import telemetry.Holder
import telemetry.Pending
import telemetry.Telemetry
import telemetry.Worker

/**
 * Shared base whose single [value] holds whatever the chosen constructor was given.
 */
abstract class BaseComponent : ComponentContract, FlowOperator, Telemetry {
    @JvmField
    var value: Any? = null

    constructor(spec: ComponentSpec) {
        // When spec.value is null, nothing is passed to the adapter.
        Optional.ofNullable(spec.value).ifPresent(ConsumerAdapter(this, 23))
    }

    override fun getSplashDelay(): SplashDelayRunnable {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getMetrics(): Metrics {
        throw NullPointerException()
    }

    override fun getPending(): Pending {
        throw NullPointerException()
    }

    open fun produceHost(): AnimationHost {
        // The lambda is invoked on every call; nothing here caches its result.
        return (value as Lambda<*> as () -> Any?).invoke() as AnimationHost
    }

    /*
     * Jobs offered while 20 are already queued are dropped.
     */
    open fun enqueue(job: Job) {
        val queue = value as ArrayDeque<Job>
        // With 19 jobs queued the offer succeeds and makes 20; so this method never grows the
        // queue past 20.
        if (queue.size < 20) {
            queue.offer(job)
        }
    }

    open fun verify() {
        val worker = (value as Holder).worker
        // Readiness is checked before the worker verifies itself, so an unready worker fails in
        // requireReady.
        Holder.requireReady(worker)
        worker.verify()
    }

    override fun create(request: Request): Source {
        // The request is not read; each call wraps the same stored Flow in a new FlowSource with
        // mode 2.
        return FlowSource(value as Flow, 2)
    }

    override fun getWorker(): Worker {
        throw NullPointerException()
    }

    constructor(function: () -> Any?) {
        // Stored as a Lambda so produceHost can cast it back and invoke it.
        value = function as Lambda<*>
    }

    constructor(holder: Holder) {
        // Rejects a null holder with a NullPointerException before anything is stored.
        Preconditions.checkNotNull(holder)
        value = holder
    }

    constructor(operation: Operation) {
        // Only the operation's value is kept, not the operation itself.
        value = operation.value
    }

    constructor(flow: Flow) {
        value = flow
    }

    abstract fun primaryConfig(): Operation

    abstract fun secondaryConfig(): Operation

    abstract fun withOptions(options: ComponentOptions): BaseComponent

    abstract fun options(): ComponentOptions

    /**
     * Leaves value null, so every casting accessor throws until value is assigned.
     */
    constructor()
}
