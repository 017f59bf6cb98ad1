/*
 * Suspension state holding a failure; on resume it stores the result, sets the sign bit of label
 * and re-enters FlowRunner.run with null arguments and itself.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.coroutines.Continuation2;

public final class ErrorContinuation extends BaseContinuation {
    public ErrorContinuation(Continuation2 completion) {
        super(completion);
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowRunner.run(null, null, null, this);
    }

    public Throwable failure;
}
