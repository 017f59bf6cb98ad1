package callbacks;

import java.util.List;
import java.util.function.Supplier;

/**
 * Kind 26 supplies the parent attribute it holds; kind 27 supplies the interceptor-chain log message.
 */
public final class IndexedCallback implements Supplier {
    public final Object value;
    public final int kind;

    public IndexedCallback(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (this.kind == 27) {
            return "Interceptors, in the order they are applied: " + (List) this.value;
        }
        return this.value;
    }
}
