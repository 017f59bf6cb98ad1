/*
 * Reads one value out of an object through the plain Function interface, so a single class stands
 * in for many accessors. The index given at construction picks the cast, the field or the derived
 * value on every call. Callers must pass a target of the type their index expects, or the cast
 * throws ClassCastException before anything is read. Some indices derive a value instead of
 * reading a field: URL parts, pieces of a colon-separated string, or a parsed integer.
 */
package app.model;

import app.log.Logging;
import app.messages.MessageSupplier;

import java.net.URL;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/// Reads a value selected by `index`; each index also fixes the type of the input.
public final class FieldGetter implements Function {
    @Override
    public final Object apply(Object target) {
        // Index 0 reads an ArgumentChecks, 1 to 17 a TypedRecordData, 18 to 21 an AdapterRecord,
        // and 22, 23 and 25 a URL. Any index outside 0 to 28, negative ones included, falls to the
        // Map.Entry branch.
        switch (index) {
            case 0:
                return ((ArgumentChecks) target).thirtyFirstValue;
            case 1:
                return ((TypedRecordData) target).firstValue;
            case 2:
                return ((TypedRecordData) target).secondValue;
            case 3:
                return ((TypedRecordData) target).thirdValue;
            case 4:
                return ((TypedRecordData) target).fourthValue;
            case 5:
                return ((TypedRecordData) target).fifthValue;
            case 6:
                return ((TypedRecordData) target).sixthValue;
            case 7:
                return ((TypedRecordData) target).seventhValue;
            case 8:
                return ((TypedRecordData) target).eighthValue;
            case 9:
                return ((TypedRecordData) target).ninthValue;
            case 10:
                return ((TypedRecordData) target).tenthValue;
            case 11:
                return ((TypedRecordData) target).eleventhValue;
            case 12:
                return ((TypedRecordData) target).twelfthValue;
            case 13:
                return ((TypedRecordData) target).thirteenthValue;
            case 14:
                return ((TypedRecordData) target).fourteenthValue;
            case 15:
                return ((TypedRecordData) target).fifteenthValue;
            case 16:
                return ((TypedRecordData) target).sixteenthValue;
            case 17:
                return ((TypedRecordData) target).seventeenthValue;
            case 18:
                return ((AdapterRecord) target).firstValue;
            case 19:
                return ((AdapterRecord) target).secondValue;
            case 20:
                return ((AdapterRecord) target).thirdValue;
            case 21:
                return ((AdapterRecord) target).fourthValue;
            case 22:
                return ((URL) target).getHost();
            case 23:
                return ((URL) target).getUserInfo();
            case 24:
                // With a limit of 2, split yields at most two parts and always at least one, so
                // element 0 exists; for "host:8080:x" it is "host". Split never puts null in its
                // result, so this Optional always holds a value.
                return Optional.ofNullable(((String) target).split(":", 2)[0]);
            case 25:
                // getPort returns -1 when the URL names no port, and the value is boxed to an
                // Integer here.
                return ((URL) target).getPort();
            case 26:
                return ((String) target).split(":", 2);
            case 27:
                // Expects an array like the one index 26 returns: "a:b" gives "b". A string with
                // no colon splits into one element, and this read then throws
                // ArrayIndexOutOfBoundsException.
                return ((String[]) target)[1];
            case 28:
                {
                    String text = (String) target;
                    Integer number;
                    // A parse failure, such as "12a" or a null string, is logged through
                    // Logging.LOGGER and gives a null result instead of an exception. "42" gives
                    // 42.
                    try {
                        number = Integer.parseInt(text);
                    } catch (Exception e) {
                        Logging.LOGGER.log(new MessageSupplier(3), e);
                        number = null;
                    }
                    return number;
                }
            default:
                // The key must be a String, or this cast throws ClassCastException.
                return (String) ((Map.Entry) target).getKey();
        }
    }

    public FieldGetter(int index) {
        this.index = index;
    }

    /**
     * Final, so one instance always takes the same branch.
     */
    public final int index;
}
