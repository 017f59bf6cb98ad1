/*
 * Reads one field of an ArgumentChecks, chosen by the index given at construction, wherever a
 * Function is expected. Indices 0 to 28 map in order to firstValue through twentyNinthValue. Any
 * other index returns thirtiethValue. The thirty-first field is reached through FieldGetter index
 * 0, not through this class.
 */
package app.model;

import java.util.function.Function;

/// Reads the field of an `ArgumentChecks` selected by `index`.
public final class IndexedGetter implements Function {
    @Override
    public final Object apply(Object target) {
        // The cast happens once, before the switch, so a target of any other type throws
        // ClassCastException whatever the index.
        final ArgumentChecks obj = (ArgumentChecks) target;
        switch (index) {
            case 0:
                return obj.firstValue;
            case 1:
                return obj.secondValue;
            case 2:
                return obj.thirdValue;
            case 3:
                return obj.fourthValue;
            case 4:
                return obj.fifthValue;
            case 5:
                return obj.sixthValue;
            case 6:
                return obj.seventhValue;
            case 7:
                return obj.eighthValue;
            case 8:
                return obj.ninthValue;
            case 9:
                return obj.tenthValue;
            case 10:
                return obj.eleventhValue;
            case 11:
                return obj.twelfthValue;
            case 12:
                return obj.thirteenthValue;
            case 13:
                return obj.fourteenthValue;
            case 14:
                return obj.fifteenthValue;
            case 15:
                return obj.sixteenthValue;
            case 16:
                return obj.seventeenthValue;
            case 17:
                return obj.eighteenthValue;
            case 18:
                return obj.nineteenthValue;
            case 19:
                return obj.twentiethValue;
            case 20:
                return obj.twentyFirstValue;
            case 21:
                return obj.twentySecondValue;
            case 22:
                return obj.twentyThirdValue;
            case 23:
                return obj.twentyFourthValue;
            case 24:
                return obj.twentyFifthValue;
            case 25:
                return obj.twentySixthValue;
            case 26:
                return obj.twentySeventhValue;
            case 27:
                return obj.twentyEighthValue;
            case 28:
                return obj.twentyNinthValue;
            // Index 29 and every out-of-range index, such as -1 or 40, read thirtiethValue instead
            // of failing.
            default:
                return obj.thirtiethValue;
        }
    }

    public IndexedGetter(int index) {
        this.index = index;
    }

    /**
     * Final, so an instance always reads the same field.
     */
    public final int index;
}
