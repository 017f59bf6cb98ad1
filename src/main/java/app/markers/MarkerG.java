/*
 * Declares an empty interface extending FunctionBase, adding no methods of its own.
 */
package app.markers;

import kotlin.jvm.internal.FunctionBase;

public interface MarkerG extends FunctionBase {
}
