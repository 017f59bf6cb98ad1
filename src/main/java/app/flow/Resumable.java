/*
 * Entry point that takes a handler and a completion continuation and returns an Object.
 */
package app.flow;

import app.coroutines.BaseContinuation;

public interface Resumable {
    Object resume(Handler2 handler, BaseContinuation completion);
}
