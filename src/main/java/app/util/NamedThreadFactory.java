/*
 * Builds threads from a delegate factory and names each one with a prefix and a counter that
 * starts at 0 for each factory.
 */
package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import concurrent.WrappedRunnable;

public final class NamedThreadFactory implements ThreadFactory {
  public final String namePrefix;
  public final ThreadFactory delegate;
  /**
   * getAndIncrement keeps the numbers unique when threads are created concurrently.
   */
  public final AtomicInteger threadCounter = new AtomicInteger(0);
  public final int mode;

  public NamedThreadFactory(ThreadFactory delegate, String namePrefix) {
    // Mode 0 checks its arguments and names threads prefix-N; for example, "io" gives io-0, then
    // io-1.
    this.mode = 0;
    AppUtils.checkNotNull(delegate, "delegate must not be null");
    this.delegate = delegate;
    AppUtils.checkNotBlank(namePrefix, "namePrefix must not be blank");
    this.namePrefix = namePrefix;
  }

  public NamedThreadFactory(String namePrefix) {
    // Mode 1 uses the default factory, wraps each task in a WrappedRunnable and names threads
    // prefix[N], such as io[0]; its prefix is not checked.
    this.mode = 1;
    this.delegate = Executors.defaultThreadFactory();
    this.namePrefix = namePrefix;
  }

  @Override
  public final Thread newThread(Runnable r) {
    switch (mode) {
      case 0: {
        Thread thread = delegate.newThread(r);
        String name = namePrefix + "-" + threadCounter.getAndIncrement();
        thread.setName(name);
        return thread;
      }

      default : {
        WrappedRunnable runnable = new WrappedRunnable(r, 2);
        Thread thread = delegate.newThread(runnable);
        int i = threadCounter.getAndIncrement();
        thread.setName(namePrefix + "[" + i + "]");
        return thread;
      }
    }
  }
}
