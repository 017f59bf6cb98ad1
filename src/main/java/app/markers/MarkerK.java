package app.markers;

import runtime.FunctionBase;

/**
 * Declares no members of its own; it only extends FunctionBase.
 */
public interface MarkerK extends FunctionBase {
}
