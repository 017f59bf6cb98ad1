/*
 * Logs an exception that escaped a database worker thread under the FirebaseDatabaseWorker tag,
 * with the thread's name and the stack trace.
 */
package database;

import android.util.Log;

import app.util.NamedThreadFactory2;

/**
 * Reports an exception that escaped a database worker thread.
 */
public final class WorkerExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final NamedThreadFactory2 factory;

    public WorkerExceptionHandler(NamedThreadFactory2 factory) {
        this.factory = factory;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Only logs: nothing is rethrown or recorded elsewhere from this handler.
        Log.e("FirebaseDatabaseWorker", "Uncaught exception in " + thread.getName(), throwable);
    }
}
