package app.database;

import app.logging.MixedHolder;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the database tasks one at a time. A task that fails hands its throwable to the run loop's
 * exception handler.
 */
public final class RunLoopExecutor extends ScheduledThreadPoolExecutor {
    public final MixedHolder handler;

    public RunLoopExecutor(MixedHolder handler, ThreadFactory threadFactory) {
        super(1, threadFactory);
        this.handler = handler;
        setRemoveOnCancelPolicy(true);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        if (th == null && runnable instanceof Future && ((Future) runnable).isDone()) {
            try {
                ((Future) runnable).get();
            } catch (CancellationException e) {
                // A cancelled task is no failure.
            } catch (ExecutionException e) {
                th = e.getCause();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (th != null) {
            handler.handleException(th);
        }
    }
}
