/*
 * Copies every field of a RecordBuilder into final fields once, at construction, and passes the
 * builder's configuration to the base Request. Values are numbered by position, not by the
 * builder's names: the builder's two numbers, its flag and its timestamp sit among its texts, so
 * the ordinal of a value and of the builder text it came from drift apart as the list goes on.
 * Because the fields are final and hold the builder's values by reference, reassigning a builder
 * field afterwards does not change a built request.
 */
package app.model;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request built by a RecordBuilder, holding its values.
 */
public final class ArgumentChecks extends base.Request {
    /**
     * Both constants are the JDK's shared immutable empties, so adding to either throws
     * UnsupportedOperationException.
     */
    public static final List FIELD_LIST = Collections.emptyList();
    public static final Map FIELD_MAP = Collections.emptyMap();

    public final String name;
    public final String label;
    public final String category;
    public final String format;
    public final String mode;
    public final String identifier;
    public final String path;
    public final String description;
    /**
     * createdAt comes from the builder's createdAt, while twentySixthValue comes from its separate
     * timestamp, so the two Instants can differ.
     */
    public final Instant createdAt;
    // In the order IndexedSetter and FieldSetter write them, setAttributes aside.
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;
    public final String fifthValue;
    public final String sixthValue;
    public final String seventhValue;
    public final String eighthValue;
    public final String ninthValue;
    /**
     * Boxed types, so these slots can hold null, unlike long or boolean.
     */
    public final Long tenthValue;
    public final String eleventhValue;
    public final String twelfthValue;
    public final Long thirteenthValue;
    public final String fourteenthValue;
    public final String fifteenthValue;
    public final String sixteenthValue;
    public final String seventeenthValue;
    public final String eighteenthValue;
    public final String nineteenthValue;
    public final String twentiethValue;
    public final Boolean twentyFirstValue;
    public final String twentySecondValue;
    public final String twentyThirdValue;
    public final String twentyFourthValue;
    public final String twentyFifthValue;
    public final Instant twentySixthValue;
    public final String twentySeventhValue;
    public final String twentyEighthValue;
    public final String twentyNinthValue;
    public final String thirtiethValue;
    public final String thirtyFirstValue;

    /**
     * builder.configuration is read before anything else, so a null builder throws
     * NullPointerException before any field is set.
     */
    public ArgumentChecks(RecordBuilder builder) {
        super(builder.configuration);
        this.name = builder.name;
        this.label = builder.label;
        this.category = builder.category;
        this.format = builder.format;
        this.mode = builder.mode;
        this.identifier = builder.identifier;
        this.path = builder.path;
        this.description = builder.description;
        this.createdAt = builder.createdAt;
        this.firstValue = builder.firstText;
        this.secondValue = builder.secondText;
        this.thirdValue = builder.thirdText;
        this.fourthValue = builder.fourthText;
        this.fifthValue = builder.fifthText;
        this.sixthValue = builder.sixthText;
        this.seventhValue = builder.seventhText;
        this.eighthValue = builder.eighthText;
        this.ninthValue = builder.ninthText;
        // tenthValue takes the builder's firstNumber, not tenthText; from here each text lands one
        // slot later, for example tenthText goes to eleventhValue.
        this.tenthValue = builder.firstNumber;
        this.eleventhValue = builder.tenthText;
        this.twelfthValue = builder.eleventhText;
        // Second slip: secondNumber fills thirteenthValue, so twelfthText lands in
        // fourteenthValue, two slots on.
        this.thirteenthValue = builder.secondNumber;
        this.fourteenthValue = builder.twelfthText;
        this.fifteenthValue = builder.thirteenthText;
        this.sixteenthValue = builder.fourteenthText;
        this.seventeenthValue = builder.fifteenthText;
        this.eighteenthValue = builder.sixteenthText;
        this.nineteenthValue = builder.seventeenthText;
        this.twentiethValue = builder.eighteenthText;
        // The flag takes slot 21, so nineteenthText moves to twentySecondValue, three slots on.
        this.twentyFirstValue = builder.flag;
        this.twentySecondValue = builder.nineteenthText;
        this.twentyThirdValue = builder.twentiethText;
        this.twentyFourthValue = builder.twentyFirstText;
        this.twentyFifthValue = builder.twentySecondText;
        // The timestamp takes slot 26, leaving builder texts four slots behind, as twentyThirdText
        // goes to twentySeventhValue.
        this.twentySixthValue = builder.timestamp;
        this.twentySeventhValue = builder.twentyThirdText;
        this.twentyEighthValue = builder.twentyFourthText;
        this.twentyNinthValue = builder.twentyFifthText;
        this.thirtiethValue = builder.twentySixthText;
        // Last copy: twentySeventhText becomes thirtyFirstValue, so the builder's 27 texts, 2
        // numbers, flag and timestamp fill all 31 slots.
        this.thirtyFirstValue = builder.twentySeventhText;
    }
}
