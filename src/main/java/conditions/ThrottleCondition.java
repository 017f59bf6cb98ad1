/*
 * Retry condition without state; its type alone distinguishes it.
 */
package conditions;

public final class ThrottleCondition implements RetryCondition {
}
