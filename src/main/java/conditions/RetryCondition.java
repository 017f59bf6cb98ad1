package conditions;

/**
 * Tells whether a failed attempt is retried.
 */
public interface RetryCondition {
}
