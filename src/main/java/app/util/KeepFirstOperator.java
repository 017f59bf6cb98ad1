/*
 * Binary combine function whose kind picks the behaviour: kind 0 rejects every call, since it is
 * meant only for sequential use, while other kinds keep the left operand and ignore the right.
 */
package app.util;

import app.spi.Codec;
import app.request.ExecutionInterceptor;

import java.util.function.BinaryOperator;

public final class KeepFirstOperator implements BinaryOperator {
    public final int kind;

    public KeepFirstOperator(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object left, Object right) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("Should not reach here, combine function not needed unless executed in parallel.");
            case 1:
                // The casts still fail with ClassCastException on wrong types; apply(a, b) returns
                // a, so an earlier value is kept over a later one.
                Codec codec = (Codec) left;
                Codec otherCodec = (Codec) right;
                return codec;
            default:
                ExecutionInterceptor interceptor = (ExecutionInterceptor) left;
                ExecutionInterceptor otherInterceptor = (ExecutionInterceptor) right;
                return interceptor;
        }
    }
}
