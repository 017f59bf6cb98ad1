/*
 * Pairs an InterruptingTask with the future that schedules it: cancel stops the schedule, and
 * hasExecuted reads the task's flag.
 */
package v4;

import java.util.concurrent.ScheduledFuture;

import timers.InterruptingTask;
import timers.TimeoutTask;

/**
 * A scheduled InterruptingTask: cancel stops it unless it already ran.
 */
public final class ScheduledTimeoutTask implements TimeoutTask {
    public final InterruptingTask task;
    public final ScheduledFuture future;

    public ScheduledTimeoutTask(InterruptingTask task, ScheduledFuture future) {
        this.task = task;
        this.future = future;
    }

    @Override
    public final void cancel() {
        // Passing false lets a run that has already started finish, instead of interrupting the
        // timer thread.
        future.cancel(false);
    }

    @Override
    public final boolean hasExecuted() {
        // Reads the volatile flag set at the start of run, so the result is true whenever the task
        // ran, even if cancel came afterwards.
        return task.executed;
    }
}
