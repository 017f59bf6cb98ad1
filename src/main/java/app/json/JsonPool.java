package app.json;

import kotlin.text.StringsKt;

import runtime.Outcome;
import runtime.OutcomeCompanion;
import runtime.OutcomeFailure;

public abstract class JsonPool {
    public static final int POOL_SIZE;

    // Pool size from the system property, or the default when it is missing or not a number
    static {
        Object result;
        try {
            OutcomeCompanion companion = Outcome.Companion;
            result = StringsKt.toIntOrNull(System.getProperty("kotlinx.serialization.json.pool.size"));
        } catch (Throwable th) {
            OutcomeCompanion companion = Outcome.Companion;
            result = new OutcomeFailure(th);
        }
        // A thrown failure counts as no value, so the default still applies.
        Integer num = (Integer) (result instanceof OutcomeFailure ? null : result);
        // The default 2097152 is 2 * 1024 * 1024.
        POOL_SIZE = num != null ? num.intValue() : 2097152;
    }
}
