/*
 * Tests strings by length alone, so a whitespace-only string such as " " passes.
 */
package app.filters;

import java.util.function.Predicate;

/**
 * Kind 25 keeps the non-empty strings.
 */
public final class SwitchingPredicate implements Predicate {
    public final int kind;

    public SwitchingPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        // A null or non-String input throws rather than returning false.
        return !((String) value).isEmpty();
    }
}
