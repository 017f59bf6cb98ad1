/*
 * Applies one of two conversions chosen by kind: kind 9 trims a string, so " a " gives "a".
 */
package ses.config;

import java.util.Collections;
import java.util.Set;
import java.util.function.Function;

/**
 * Kind 9 trims a string; kind 10 makes a set unmodifiable.
 */
public final class SwitchingFunction implements Function {
    public final int kind;

    public SwitchingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 9:
                return ((String) value).trim();
            // Any kind other than 9 lands here, not only 10, wrapping the set in a read-only view.
            default:
                return Collections.unmodifiableSet((Set) value);
        }
    }
}
