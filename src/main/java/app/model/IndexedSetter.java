/*
 * Writes one value into a RecordBuilder, with the index given at construction choosing the field,
 * wherever a BiConsumer is expected. Most indices take a String. Indices 9 and 13 take a Long, 21
 * a Boolean and 26 an Instant, and 10 passes a Map to setAttributes instead of writing a field.
 * Text fields do not follow index order: index 11 writes tenthText because 9 and 10 sit between.
 * FieldSetter indices 0 and 1 write the twenty-sixth and twenty-seventh text fields.
 */
package app.model;

import java.time.Instant;
import java.util.Map;
import java.util.function.BiConsumer;

/// Writes the field of a `RecordBuilder` selected by `index`.
public final class IndexedSetter implements BiConsumer {
    @Override
    public final void accept(Object target, Object value) {
        // The cast happens once, before the switch, so any other target type throws
        // ClassCastException whatever the index or value.
        final RecordBuilder b = (RecordBuilder) target;
        switch (index) {
            case 0:
                b.firstText = (String) value;
                return;
            case 1:
                b.secondText = (String) value;
                return;
            case 2:
                b.thirdText = (String) value;
                return;
            case 3:
                b.fourthText = (String) value;
                return;
            case 4:
                b.fifthText = (String) value;
                return;
            case 5:
                b.sixthText = (String) value;
                return;
            case 6:
                b.seventhText = (String) value;
                return;
            case 7:
                b.eighthText = (String) value;
                return;
            case 8:
                b.ninthText = (String) value;
                return;
            case 9:
                b.firstNumber = (Long) value;
                return;
            case 10:
                // Delegates to setAttributes, so any handling of the map happens in that method,
                // not here.
                b.setAttributes((Map) value);
                return;
            case 11:
                b.tenthText = (String) value;
                return;
            case 12:
                b.eleventhText = (String) value;
                return;
            case 13:
                // Like index 9, this takes a Long; an Integer value throws ClassCastException
                // rather than being widened.
                b.secondNumber = (Long) value;
                return;
            case 14:
                b.twelfthText = (String) value;
                return;
            case 15:
                b.thirteenthText = (String) value;
                return;
            case 16:
                b.fourteenthText = (String) value;
                return;
            case 17:
                b.fifteenthText = (String) value;
                return;
            case 18:
                b.sixteenthText = (String) value;
                return;
            case 19:
                b.seventeenthText = (String) value;
                return;
            case 20:
                b.eighteenthText = (String) value;
                return;
            case 21:
                // The only Boolean field of the builder, and the only case where a Boolean is
                // accepted.
                b.flag = (Boolean) value;
                return;
            case 22:
                b.nineteenthText = (String) value;
                return;
            case 23:
                b.twentiethText = (String) value;
                return;
            case 24:
                b.twentyFirstText = (String) value;
                return;
            case 25:
                b.twentySecondText = (String) value;
                return;
            case 26:
                // An Instant is required here; other time types fail the cast.
                b.timestamp = (Instant) value;
                return;
            case 27:
                b.twentyThirdText = (String) value;
                return;
            case 28:
                b.twentyFourthText = (String) value;
                return;
            default:
                // Index 29 and any other out-of-range index write twentyFifthText.
                b.twentyFifthText = (String) value;
        }
    }

    public IndexedSetter(int index) {
        this.index = index;
    }

    /**
     * Final, so an instance always writes the same field.
     */
    public final int index;
}
