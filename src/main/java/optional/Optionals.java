package optional;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Optional helpers.
 */
public final class Optionals {
    private Optionals() {
    }

    // The first present one of value and the Optionals the alternatives supply, in order.
    public static Optional<Object> flatMapOr(Optional value, Supplier... alternatives) {
        for (Supplier alternative : alternatives) {
            if (value.isPresent()) {
                return value;
            }
            value = (Optional) alternative.get();
        }
        return value;
    }
}
