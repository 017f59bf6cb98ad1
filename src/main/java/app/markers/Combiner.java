/*
 * Declares a FunctionBase interface whose single method takes three objects, returning one.
 */
package app.markers;

import kotlin.jvm.internal.FunctionBase;

public interface Combiner extends FunctionBase {
    Object combine(Object first, Object second, Object third);
}
