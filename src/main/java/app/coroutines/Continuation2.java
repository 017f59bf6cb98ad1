/*
 * Callback contract that supplies a coroutine context and takes one untyped resume result.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation2 {
    CoroutineContext getContext();
    void resumeWith(Object obj);
}
