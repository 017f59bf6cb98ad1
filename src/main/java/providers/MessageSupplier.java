/*
 * Builds the warning text for an app id around the stored value each time get is called; the kind
 * is stored, but get returns this message whatever its value.
 */
package providers;

import java.util.function.Supplier;

/**
 * Kind 3 warns that an app id is longer than 50 characters.
 */
public final class MessageSupplier implements Supplier {
    public final String value;
    public final int kind;

    public MessageSupplier(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // The value is quoted as given, so a null value reads as 'null'.
        return "The configured appId '" + value + "' is longer than the recommended maximum length of 50. "
                + "This could result in not being able to transmit and log the whole user agent string.";
    }
}
