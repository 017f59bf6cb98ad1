/*
 * Retry condition carrying a set of status codes, kept as given.
 */
package conditions;

import java.util.Set;

public final class StatusCodeCondition implements RetryCondition {
    public final Set codes;

    public StatusCodeCondition(Set codes) {
        this.codes = codes;
    }
}
