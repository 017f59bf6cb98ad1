package app.markers;

import runtime.FunctionBase;

/**
 * A FunctionBase that takes three arguments and returns one result.
 */
public interface Combiner extends FunctionBase {
    Object combine(Object first, Object second, Object third);
}
