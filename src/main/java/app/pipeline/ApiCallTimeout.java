/*
 * Wraps a delegate pipeline stage in a per-call deadline. It computes a millisecond limit from the
 * request override and the configured API call timeout, schedules a task on the client's executor
 * that interrupts the calling thread, and records that timer on the context as apiCallTimer before
 * running the delegate. The timer is cancelled after the call either way. On failure the recorded
 * timer decides the outcome: an interruption it caused becomes a timeout exception, any other
 * interruption becomes an abort exception.
 */
package app.pipeline;

import app.auth.session.ClientConfig;
import app.auth.session.RequestExecutionContext;

import callbacks.SimpleConsumer;

import client.ClientOption;

import exceptions.AbortedException;
import exceptions.AbortedInterruption;
import exceptions.ApiCallTimeoutException;
import exceptions.ExceptionBuilder;
import exceptions.SdkExceptionBuilder;

import http.HttpRequest;

import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.ClassLogger;

import naming.ClassNames;

import sdk.RequestOverrides;
import sdk.Response;

import stages.PipelineStage;

import timeouts.TimeoutResolver;

import timers.InterruptingTask;
import timers.NoOpTimeoutTask;
import timers.TimeoutTask;

import v4.ScheduledTimeoutTask;

public final class ApiCallTimeout implements PipelineStage {

    public static final ClassLogger LOG = new ClassLogger(ClassNames.nameOf(ApiCallTimeout.class), 4);

    public final PipelineStage delegate;

    public final ScheduledExecutorService executor;

    public final Duration timeout;

    public ApiCallTimeout(ClientConfig config, PipelineStage delegate) {
        this.delegate = delegate;
        // Both values come from the client options; the executor is only used when a positive
        // limit resolves.
        this.executor = (ScheduledExecutorService) config.clientContext.options.get(ClientOption.SCHEDULED_EXECUTOR);
        this.timeout = (Duration) config.clientContext.options.get(ClientOption.API_CALL_TIMEOUT);
    }

    @Override
    public final Object execute(Object input, RequestExecutionContext c) {
        try {
            HttpRequest requestHeaders = (HttpRequest) input;
            Duration timeout = this.timeout;
            try {
                RequestOverrides overrides = c.overrides();
                // A result of zero or less disables the deadline, so the delegate then runs with a
                // no-op timer.
                long jL = TimeoutResolver.resolveMillis(new OptionalSupplier(overrides, 0), timeout);
                ScheduledExecutorService executor = this.executor;
                Thread thread = Thread.currentThread();
                TimeoutTask interruption;
                if (jL <= 0) {
                    interruption = NoOpTimeoutTask.INSTANCE;
                } else {
                    // The task targets the current thread, so when the deadline passes it
                    // interrupts whatever the delegate is doing on this thread.
                    InterruptingTask task = new InterruptingTask(thread);
                    ScheduledFuture future = executor.schedule(task, jL, TimeUnit.MILLISECONDS);
                    interruption = new ScheduledTimeoutTask(task, future);
                }
                Response responseContent;
                try {
                    // Stored on the context before the call so the catch block below can ask
                    // whether this timer fired.
                    c.apiCallTimer = interruption;
                    responseContent = (Response) this.delegate.execute(requestHeaders, c);
                } finally {
                    // Cancelled in finally so the timer is stopped on both normal return and
                    // failure.
                    interruption.cancel();
                }
                // If the timer fired but the delegate still returned normally, its leftover
                // interrupt flag is cleared so it does not reach the caller.
                if (interruption.hasExecuted()) {
                    Thread.interrupted();
                }
                return responseContent;
            } catch (Exception e) {
                Exception failure = e;
                if (failure instanceof InterruptedException) {
                    InterruptedException th = (InterruptedException) failure;
                    if (th instanceof AbortedInterruption) {
                        // An aborted interruption may carry a response; when one is present it is
                        // handed to the consumer before the failure is rebuilt.
                        Optional.ofNullable(((AbortedInterruption) th).response).ifPresent(new SimpleConsumer(19));
                    }

                    // A fired timer turns the interruption into a timeout failure
                    TimeoutTask interruption2 = c.apiCallTimer;
                    if (interruption2 == null || !interruption2.hasExecuted()) {
                        // Not this timer's interrupt: the flag is restored for the caller and the
                        // failure becomes an AbortedException wrapping the original.
                        Thread.currentThread().interrupt();
                        SdkExceptionBuilder apiCallTimeoutBuilder2 = new ExceptionBuilder(0);
                        apiCallTimeoutBuilder2.message = "Thread was interrupted";
                        apiCallTimeoutBuilder2.cause = th;
                        failure = new AbortedException(apiCallTimeoutBuilder2);
                    } else {
                        // Timer fired: the flag is cleared and the failure becomes a timeout
                        // exception built from the same resolved millisecond limit.
                        Thread.interrupted();
                        RequestOverrides overrides = c.overrides();
                        failure = ApiCallTimeoutException.create(TimeoutResolver.resolveMillis(new OptionalSupplier(overrides, 0), timeout));
                    }
                } else {
                    // Other failures are rethrown unchanged, but a fired timer's interrupt flag is
                    // still cleared first.
                    TimeoutTask interruption3 = c.apiCallTimer;
                    if (interruption3 != null && interruption3.hasExecuted()) {
                        Thread.interrupted();
                    }
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping, since execute
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
