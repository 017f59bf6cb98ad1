package app.json;

import kotlin.text.StringsKt;

import kotlin.Result;

public abstract class JsonPool {
    public static final int POOL_SIZE;

    // Pool size from the system property, or the default when it is missing or not a number
    static {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = StringsKt.toIntOrNull(System.getProperty("kotlinx.serialization.json.pool.size"));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = new Result.Failure(th);
        }
        // A thrown failure counts as no value, so the default still applies.
        Integer num = (Integer) (result instanceof Result.Failure ? null : result);
        // The default 2097152 is 2 * 1024 * 1024.
        POOL_SIZE = num != null ? num.intValue() : 2097152;
    }
}
