/*
 * Suspension state for a Resolver call, keeping a handler and a value between steps. invokeSuspend
 * records the result, sets label's sign bit and calls delegate.resume with a null handler and
 * itself.
 */
package app.flow;

import app.coroutines.BaseContinuation;

public final class ResolverContinuation extends BaseContinuation {
    public ResolverContinuation(Resolver invokeWithoutLifecycle, BaseContinuation completion) {
        super(completion);
        this.delegate = invokeWithoutLifecycle;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.resume(null, this);
    }

    public final Resolver delegate;

    public Handler2 handler;

    public Object value;
}
