/*
 * Keeps the handler, streaming flag, request and config of a suspended FlowRunner.execute call.
 * invokeSuspend stores the result, sets the sign bit of label and calls FlowRunner.execute again
 * with null, null, false and this object.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.coroutines.Continuation2;
import app.model.Config;
import app.model.Request;

public final class ExecutionContinuation extends BaseContinuation {
    public ExecutionContinuation(Continuation2 completion) {
        super(completion);
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowRunner.execute(null, null, false, this);
    }

    public Handler2 handler;

    public boolean streaming;

    public Request request;

    public Config config;
}
