/*
 * Accepts a Partition only when its id equals "aws"; the test gives the same answer whatever kind
 * holds.
 */
package failures;

import endpoints.Partition;

import java.util.function.Predicate;

/**
 * Kind 19 accepts the standard "aws" partition.
 */
public final class IndexedPredicate implements Predicate {
    public final int kind;

    public IndexedPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        // A non-Partition value throws ClassCastException, and a null partitionId gives false
        // because the literal receives equals.
        return "aws".equals(((Partition) value).partitionId);
    }
}
