/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread gets its own generator.
 */
package app.random;

import app.serial.RandomSupplier;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSupplier extends RandomSupplier {
    public ThreadLocalRandomSupplier() {
        super(0);
    }

    @Override
    public final Random createRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        // The instance should be used only by the thread that fetched it.
        Objects.requireNonNull(current);
        return current;
    }

    public ThreadLocalRandomSupplier(int i) {
        super(0);
    }
}
