/*
 * Suspension state for an InterceptorWrapper call that also keeps a Suspender in mapper.
 * invokeSuspend saves the result, sets label's sign bit without touching its lower bits, and
 * resumes the wrapper with itself.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.interceptor.InterceptorWrapper;

public final class MappingContinuation extends BaseContinuation {
    public MappingContinuation(InterceptorWrapper interceptorWrapper, BaseContinuation completion) {
        super(completion);
        this.delegate = interceptorWrapper;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.resume(null, this);
    }

    public final InterceptorWrapper delegate;

    public Suspender mapper;
}
