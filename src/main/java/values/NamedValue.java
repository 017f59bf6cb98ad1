/*
 * An empty final class with no state and no members.
 */
package values;

public final class NamedValue {
}
