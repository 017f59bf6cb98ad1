/*
 * Holds a suspended ChainFlow call: the last resumed result, a label, and the values the call
 * keeps between suspensions. invokeSuspend stores the result, sets the sign bit of label and
 * re-enters delegate.resume with a null handler and this object.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.coroutines.CoroutineState;
import app.model.Frame;

public final class ChainContinuation extends BaseContinuation {
    public ChainContinuation(ChainFlow chainFlow, BaseContinuation completion) {
        super(completion);
        this.delegate = chainFlow;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Reports whatever resume returns, suspended or a value.
        return this.delegate.resume(null, this);
    }

    public ReferenceCell state;

    public final ChainFlow delegate;

    public Handler2 handler;

    public Frame request;

    public ChainFlow owner;

    public Object first;
}
