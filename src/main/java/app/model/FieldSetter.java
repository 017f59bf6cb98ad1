/*
 * Writes one value into an object through the BiConsumer interface, with the index given at
 * construction picking both the target type and the field. Indices 0 and 1 fill the two
 * RecordBuilder text fields that IndexedSetter never writes. Indices 2 to 18 fill a TypedRecord,
 * 19 to 22 a MapBiConsumerAdapter and 23 to 26 a CredentialsBuilder. Index 27, 28 and every other
 * index write a ConfigBuilder. A target or value of the wrong type throws ClassCastException
 * before the field changes.
 */
package app.model;

import ok.ConfigBuilder;
import ok.CredentialsBuilder;
import app.util.MapUtils;

import java.time.Instant;
import java.util.Map;
import java.util.function.BiConsumer;

/// Writes a field selected by `index`; each index also fixes the type of the target.
public final class FieldSetter implements BiConsumer {
    @Override
    public final void accept(Object target, Object value) {
        // In the String cases, a null value passes the cast and is stored as null, which clears
        // the field.
        switch (index) {
            case 0:
                ((RecordBuilder) target).twentySixthText = (String) value;
                return;
            case 1:
                ((RecordBuilder) target).twentySeventhText = (String) value;
                return;
            case 2:
                ((TypedRecord) target).firstText = (String) value;
                return;
            case 3:
                ((TypedRecord) target).secondText = (String) value;
                return;
            case 4:
                ((TypedRecord) target).thirdText = (String) value;
                return;
            case 5:
                ((TypedRecord) target).fourthText = (String) value;
                return;
            case 6:
                ((TypedRecord) target).fifthText = (String) value;
                return;
            case 7:
                ((TypedRecord) target).sixthText = (String) value;
                return;
            case 8:
                ((TypedRecord) target).flag = (Boolean) value;
                return;
            case 9:
                ((TypedRecord) target).number = (Long) value;
                return;
            case 10:
                ((TypedRecord) target).seventhText = (String) value;
                return;
            case 11:
                ((TypedRecord) target).eighthText = (String) value;
                return;
            case 12:
                ((TypedRecord) target).ninthText = (String) value;
                return;
            case 13:
                ((TypedRecord) target).tenthText = (String) value;
                return;
            case 14:
                ((TypedRecord) target).eleventhText = (String) value;
                return;
            case 15:
                ((TypedRecord) target).twelfthText = (String) value;
                return;
            case 16:
                ((TypedRecord) target).thirteenthText = (String) value;
                return;
            case 17:
                ((TypedRecord) target).fourteenthText = (String) value;
                return;
            case 18:
                ((TypedRecord) target).fifteenthText = (String) value;
                return;
            case 19:
                ((MapBiConsumerAdapter) target).firstText = (String) value;
                return;
            case 20:
                ((MapBiConsumerAdapter) target).secondText = (String) value;
                return;
            case 21:
                ((MapBiConsumerAdapter) target).thirdText = (String) value;
                return;
            case 22:
                ((MapBiConsumerAdapter) target).timestamp = (Instant) value;
                return;
            case 23:
                ((CredentialsBuilder) target).accessKeyId = (String) value;
                return;
            case 24:
                ((CredentialsBuilder) target).secretKey = (String) value;
                return;
            case 25:
                ((CredentialsBuilder) target).sessionToken = (String) value;
                return;
            case 26:
                ((CredentialsBuilder) target).expiration = (Instant) value;
                return;
            case 27:
                ((ConfigBuilder) target).name = (String) value;
                return;
            case 28:
                // The value must be a Map. The builder keeps the result of MapUtils.copy, not the
                // map object the caller passed.
                final ConfigBuilder builder = (ConfigBuilder) target;
                final Map map = (Map) value;
                builder.properties = MapUtils.copy(map);
                return;
            // Any index other than 0 to 28, negative ones included, sets the description, so no
            // index is rejected.
            default:
                ((ConfigBuilder) target).description = (String) value;
        }
    }

    public FieldSetter(int index) {
        this.index = index;
    }

    /**
     * Final, so the field an instance writes never changes after construction.
     */
    public final int index;
}
