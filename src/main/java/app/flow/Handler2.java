/*
 * A callback that takes a value and a continuation and returns an Object.
 */
package app.flow;

import app.coroutines.Continuation2;

public interface Handler2 {
    Object apply(Object obj, Continuation2 continuation);
}
