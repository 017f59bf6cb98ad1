package conditions;

/**
 * Retries when any of its conditions does.
 */
public final class AnyCondition implements RetryCondition {
    public final RetryCondition[] conditions;

    public AnyCondition(RetryCondition[] conditions) {
        this.conditions = conditions;
    }
}
