/*
 * Retry condition without state; only its type tells it apart.
 */
package conditions;

public final class TransientCondition implements RetryCondition {
}
