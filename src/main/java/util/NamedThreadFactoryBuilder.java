/*
 * build returns a factory that wraps the default thread factory and renames each thread it makes.
 */
package util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a thread factory whose threads are named namePrefix-0, namePrefix-1, ...
 */
public final class NamedThreadFactoryBuilder {
    public String namePrefix;

    public ThreadFactory build() {
        // Copied now, so later changes to namePrefix do not rename threads of a factory already
        // built.
        String prefix = namePrefix;
        // Each built factory has its own counter, so two factories both start at -0.
        AtomicInteger count = new AtomicInteger();
        ThreadFactory delegate = Executors.defaultThreadFactory();
        return runnable -> {
            Thread thread = delegate.newThread(runnable);
            // getAndIncrement numbers threads 0, 1, 2 in creation order, even when called from
            // several threads at once.
            thread.setName(prefix + "-" + count.getAndIncrement());
            return thread;
        };
    }
}
