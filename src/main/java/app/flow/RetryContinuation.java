/*
 * Suspension state for a Suspender call, saving another Suspender in owner and a value.
 * invokeSuspend stores the result, sets the sign bit of label and resumes delegate with itself.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.coroutines.Continuation2;

public final class RetryContinuation extends BaseContinuation {
    public RetryContinuation(Suspender suspender, Continuation2 completion) {
        super(completion);
        this.delegate = suspender;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.resume(null, this);
    }

    public final Suspender delegate;

    public Suspender owner;

    public Object value;
}
