/*
 * Returns one field of a model object, and the kind value picks both the expected type and the
 * field. The field is read directly, without a getter. Only kind 11 turns its value into text.
 * Passing an object whose type does not match the kind throws ClassCastException, and passing null
 * throws NullPointerException when the field is read.
 */
package app.model;

import java.util.function.Function;

/** Reads one field of a model object, selected by kind. */
public final class FieldExtractor implements Function {
    /**
     * Kinds 0 through 28 map to fixed fields, and any other value reads ArgumentChecks.createdAt.
     */
    public final int kind;

    public FieldExtractor(final int kind) { this.kind = kind; }

    @Override
    public final Object apply(final Object obj) {
        return switch (kind) {
            case 0 -> ((ImmMutRecord)obj).name;
            case 1 -> ((ImmMutRecord)obj).source;
            case 2 -> ((ImmMutRecord)obj).enabled;
            case 3 -> ((ImmMutRecord)obj).description;
            case 4 -> ((ImmMutRecord)obj).status;
            case 5 -> ((ImmMutRecord)obj).type;
            case 6 -> ((DetailRecord)obj).status;
            case 7 -> ((DetailRecord)obj).type;
            case 8 -> ((DetailRecord)obj).source;
            case 9 -> ((DetailRecord)obj).identifier;
            case 10 -> ((DetailRecord)obj).value;
            // String.valueOf makes this the only case that always returns a String, whatever type
            // Protocol.value has.
            case 11 -> String.valueOf(((Protocol)obj).value);
            case 12 -> ((PairRecord)obj).name;
            case 13 -> ((PairRecord)obj).description;
            case 14 -> ((SplashDelayRunnable)obj).status;
            case 15 -> ((SplashDelayRunnable)obj).type;
            case 16 -> ((SplashDelayRunnable)obj).source;
            case 17 -> ((SplashDelayRunnable)obj).identifier;
            case 18 -> ((SplashDelayRunnable)obj).value;
            case 19 -> ((SummaryRecord)obj).identifier;
            case 20 -> ((SummaryRecord)obj).value;
            case 21 -> ((ArgumentChecks)obj).name;
            case 22 -> ((ArgumentChecks)obj).label;
            case 23 -> ((ArgumentChecks)obj).category;
            case 24 -> ((ArgumentChecks)obj).format;
            case 25 -> ((ArgumentChecks)obj).mode;
            case 26 -> ((ArgumentChecks)obj).identifier;
            case 27 -> ((ArgumentChecks)obj).path;
            case 28 -> ((ArgumentChecks)obj).description;
            // The default covers kind 29 and also any other value outside 0 through 28, such as -1
            // or 30.
            default -> ((ArgumentChecks)obj).createdAt;
        };
    }
}
