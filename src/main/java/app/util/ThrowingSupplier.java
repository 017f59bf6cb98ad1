package app.util;

import java.io.IOException;

/**
 * Like Supplier, but allows for throwing IOException when getting the value.
 * @param <T> The type to supply.
 */
public interface ThrowingSupplier<T> {
    T get() throws IOException;
}
