/*
 * Suspension state for an Owner call, keeping another Owner and a previous value between steps.
 * invokeSuspend stores the result, sets the sign bit of label and resumes delegate with a null
 * handler and itself.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.coroutines.Continuation2;

public final class ValueContinuation extends BaseContinuation {
    public ValueContinuation(Owner invokeWithoutLifecycle, Continuation2 completion) {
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

    public final Owner delegate;

    public Owner owner;

    public Object previous;
}
