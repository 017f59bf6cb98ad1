/*
 * Suspension state for a ClassLogger call that keeps a FlowState in context. invokeSuspend saves
 * the result, sets label's sign bit and resumes the logger with a null handler and this object.
 */
package app.flow;

import app.coroutines.BaseContinuation;
import app.logging.ClassLogger;

public final class WrappedContinuation extends BaseContinuation {
    public WrappedContinuation(ClassLogger logger, BaseContinuation completion) {
        super(completion);
        this.delegate = logger;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.resume(null, this);
    }

    public final ClassLogger delegate;

    public FlowState context;
}
