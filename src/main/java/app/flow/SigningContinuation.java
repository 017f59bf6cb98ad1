/*
 * Suspension state for an InterceptorWrapper call. The final delegateWrapper is the one that gets
 * resumed, while the separate mutable delegate, state and handler fields hold values kept across
 * suspension. invokeSuspend stores the result and sets label's sign bit before resuming.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.interceptor.InterceptorWrapper;

public final class SigningContinuation extends BaseContinuation {
    public SigningContinuation(InterceptorWrapper interceptorWrapper, BaseContinuation completion) {
        super(completion);
        this.delegateWrapper = interceptorWrapper;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegateWrapper.resume(null, this);
    }

    public FlowState state;

    public final InterceptorWrapper delegateWrapper;

    public InterceptorWrapper delegate;

    public Handler2 handler;
}
