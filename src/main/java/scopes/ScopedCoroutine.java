package scopes;

import jobs.FailedState;

/**
 * Parent coroutine of an undispatched block: it completes with the block's result, or with the
 * failure that stopped its dispatch.
 */
public class ScopedCoroutine {
    public Object state;

    /** Completes with the proposed state and returns it; this scope has no children to wait for. */
    public Object makeCompleting(Object proposedState) {
        this.state = proposedState;
        return proposedState;
    }

    public void handleDispatchFailure(FailedState failure) {
        this.state = failure;
    }

    public void afterCompletion() {
    }
}
