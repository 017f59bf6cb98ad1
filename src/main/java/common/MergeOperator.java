package common;

import java.util.function.BinaryOperator;

/**
 * Merges two values of one key; kind 2 keeps the first.
 */
public final class MergeOperator implements BinaryOperator {
    public final int kind;

    public MergeOperator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object first, Object second) {
        return first;
    }
}
