/*
 * Puts a deadline on the whole client execution handed to a delegate stage. executeWithTimeout
 * resolves the execution limit in milliseconds from the request override and the configured
 * EXECUTION_TIMEOUT option, schedules a task that interrupts the calling thread, records it as the
 * context's executionTimer, runs the delegate and cancels the timer afterwards. execute translates
 * failures: an interruption caused by the fired timer becomes an execution timeout exception
 * naming the limit, any other interruption becomes an abort exception with the interrupt flag
 * restored, and other exceptions pass through unchanged.
 */
package app.pipeline;

import app.auth.session.ClientConfig;
import app.auth.session.RequestExecutionContext;

import callbacks.SimpleConsumer;

import client.ClientOption;

import exceptions.AbortedException;
import exceptions.AbortedInterruption;
import exceptions.ExceptionBuilder;
import exceptions.ExecutionTimeoutException;
import exceptions.SdkExceptionBuilder;

import http.HttpRequest;

import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.ClassLogger;

import naming.ClassNames;

import sdk.Response;

import stages.PipelineStage;

import timeouts.TimeoutResolver;

import timers.InterruptingTask;
import timers.NoOpTimeoutTask;
import timers.TimeoutTask;

import v4.ScheduledTimeoutTask;

public final class ClientExecutionTimeout implements PipelineStage {
    public static final ClassLogger LOG = new ClassLogger(ClassNames.nameOf(ClientExecutionTimeout.class), 4);

    public final PipelineStage delegate;

    public final ScheduledExecutorService executor;

    public final Duration timeout;

    public ClientExecutionTimeout(ClientConfig config, PipelineStage delegate) {
        this.delegate = delegate;
        this.executor = (ScheduledExecutorService) config.clientContext.options.get(ClientOption.SCHEDULED_EXECUTOR);
        // Read from the client options once; the same Duration is the fallback for every call on
        // this stage.
        this.timeout = (Duration) config.clientContext.options.get(ClientOption.EXECUTION_TIMEOUT);
    }

    @Override
    public final Object execute(Object input, RequestExecutionContext c) {
        try {
            HttpRequest requestHeaders = (HttpRequest) input;
            try {
                // All timing work happens in executeWithTimeout; this method only turns its
                // failures into the client-facing exceptions.
                return executeWithTimeout(requestHeaders, c);
            } catch (Exception exception) {
                Exception failure;

                if (exception instanceof InterruptedException) {
                    InterruptedException th = (InterruptedException) exception;

                    if (th instanceof AbortedInterruption) {
                        // An aborted interruption may carry a response; when present it is handed
                        // to the consumer before the failure is rebuilt.
                        Optional.ofNullable(((AbortedInterruption) th).response).ifPresent(new SimpleConsumer(20));
                    }

                    // A fired timer turns the interruption into a timeout failure
                    TimeoutTask interruption = c.executionTimer;
                    if (interruption == null || !interruption.hasExecuted()) {
                        // The interruption came from elsewhere, so the flag is set again for the
                        // caller and the original is kept as the cause.
                        Thread.currentThread().interrupt();
                        SdkExceptionBuilder clientExecutionTimeoutBuilder3 = new ExceptionBuilder(0);
                        clientExecutionTimeoutBuilder3.message = "Thread was interrupted";
                        clientExecutionTimeoutBuilder3.cause = th;
                        failure = new AbortedException(clientExecutionTimeoutBuilder3);
                    } else {
                        Thread.interrupted();
                        // The limit is resolved again just for the message; for a limit of 5000 it
                        // ends in "5000 millis".
                        long jL = TimeoutResolver.resolveMillis(new OptionalSupplier(c.overrides(), 1), this.timeout);
                        SdkExceptionBuilder clientExecutionTimeoutBuilder = new ExceptionBuilder(2);
                        clientExecutionTimeoutBuilder.message = "Client execution did not complete before the specified timeout configuration: " + jL + " millis";

                        failure = new ExecutionTimeoutException(clientExecutionTimeoutBuilder);
                    }
                } else {
                    // Non-interrupt failures are rethrown as they are, after clearing any
                    // interrupt flag the fired timer left behind.
                    TimeoutTask interruption2 = c.executionTimer;
                    if (interruption2 != null && interruption2.hasExecuted()) {
                        Thread.interrupted();
                    }
                    failure = exception;
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping, since execute
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the delegate under the execution deadline and returns its Response; a limit of zero or
     * less runs it with a no-op timer.
     */
    public final Response executeWithTimeout(HttpRequest requestHeaders, RequestExecutionContext c) {
        long jL = TimeoutResolver.resolveMillis(new OptionalSupplier(c.overrides(), 1), this.timeout);
        Thread thread = Thread.currentThread();
        TimeoutTask interruption;
        if (jL <= 0) {
            interruption = NoOpTimeoutTask.INSTANCE;
        } else {
            InterruptingTask task = new InterruptingTask(thread);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The interrupting task is scheduled on the client's executor and aimed at the thread
            // captured just above.
            ScheduledFuture future = this.executor.schedule(task, jL, unit);
            interruption = new ScheduledTimeoutTask(task, future);
        }
        Response responseContent;
        try {
            // Recorded on the context before the call so execute's catch block can tell whether
            // this timer fired.
            c.executionTimer = interruption;
            responseContent = (Response) this.delegate.execute(requestHeaders, c);
        } finally {
            // Cancelled in finally so the timer is stopped on both normal return and failure.
            interruption.cancel();
        }
        // A timer that fired after the delegate returned normally leaves the interrupt flag set;
        // it is cleared here.
        if (interruption.hasExecuted()) {
            Thread.interrupted();
        }
        return responseContent;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
