/*
 * Retry condition carrying a set of error codes, kept as given.
 */
package conditions;

import java.util.Set;

public final class ErrorCodeCondition implements RetryCondition {
    public final Set codes;

    public ErrorCodeCondition(Set codes) {
        this.codes = codes;
    }
}
