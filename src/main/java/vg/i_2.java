package vg;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Turns a checked exception into an unchecked one; unchecked ones pass unchanged.
 */
public final class i_2 {
    private i_2() {
    }

    public static RuntimeException a(Exception e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        if (e instanceof IOException) {
            return new UncheckedIOException((IOException) e);
        }
        return new RuntimeException(e);
    }
}
