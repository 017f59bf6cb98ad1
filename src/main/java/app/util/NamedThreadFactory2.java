/*
 * Thread factory whose kind decides what source holds and how threads are built. Kind 0 takes
 * threads from a wrapped NamedThreadFactory and makes them daemons. Kind 1 wraps the task in a
 * ContinuationRunnable and numbers each thread from a shared AtomicLong. Other kinds build a
 * daemon worker with a fixed name and an uncaught exception handler that is given this factory.
 */
package app.util;

import database.WorkerExceptionHandler;
import tasks.ContinuationRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final Object source;
    public final int kind;

    public NamedThreadFactory2(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread newThread = ((NamedThreadFactory) this.source).newThread(runnable);
                newThread.setDaemon(true);
                return newThread;
            case 1:
                Thread continuationThread = Executors.defaultThreadFactory().newThread(new ContinuationRunnable(runnable, 0));
                StringBuilder sb = new StringBuilder("awaitEvenIfOnMainThread task continuation executor");
                // getAndIncrement gives every thread a distinct suffix, even across factories
                // sharing the counter: starting at 0, the first thread's name ends in 0 and the
                // second's in 1.
                sb.append(((AtomicLong) this.source).getAndIncrement());
                continuationThread.setName(sb.toString());
                return continuationThread;
            default:
                Thread workerThread = Executors.defaultThreadFactory().newThread(runnable);
                workerThread.setName("FirebaseDatabaseWorker");
                workerThread.setDaemon(true);
                workerThread.setUncaughtExceptionHandler(new WorkerExceptionHandler(this));
                return workerThread;
        }
    }
}
