package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspended step's state: resuming runs invokeSuspend, and an outcome that is not the suspend
 * marker is handed on to the completion.
 */
public abstract class BaseContinuation implements Continuation2 {
    public final Continuation2 completion;

    public BaseContinuation(Continuation2 completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object obj);

    @Override
    public CoroutineContext getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object obj) {
        Object outcome = invokeSuspend(obj);
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            completion.resumeWith(outcome);
        }
    }
}
