package optionals;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The first present of an optional and the optionals its suppliers give, tried in order; a
 * supplier is called only when everything before it was empty.
 */
public final class OptionalChain {
    public final Optional value;

    private OptionalChain(Optional value) {
        this.value = value;
    }

    public static OptionalChain firstOf(Optional first, Supplier... rest) {
        Optional value = first;
        for (int i = 0; !value.isPresent() && i < rest.length; i++) {
            value = (Optional) rest[i].get();
        }
        return new OptionalChain(value);
    }

    public Optional map(Function mapper) {
        return value.map(mapper);
    }

    public Object orElse(Object other) {
        return value.orElse(other);
    }

    public Object orElseThrow(Supplier exception) {
        if (value.isPresent()) {
            return value.get();
        }
        throw (RuntimeException) exception.get();
    }
}
