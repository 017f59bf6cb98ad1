/*
 * Body writers that RequestSerializer registers under PAYLOAD, also used for list elements and map
 * values. Each TypedValueWriter's number selects the branch of its write method that runs, so it
 * must match the case for that type. NULL and TIMESTAMP are TaggedSerializer instances instead.
 */
package app.protocol;

public abstract class ScalarWriters {
    public static final TaggedSerializer NULL = new TaggedSerializer(5);
    public static final TypedValueWriter STRING = new TypedValueWriter(5);
    public static final TypedValueWriter INTEGER = new TypedValueWriter(6);
    public static final TypedValueWriter LONG = new TypedValueWriter(7);
    public static final TypedValueWriter SHORT = new TypedValueWriter(8);
    public static final TypedValueWriter BYTE = new TypedValueWriter(9);
    public static final TypedValueWriter FLOAT = new TypedValueWriter(10);
    public static final TypedValueWriter BIG_DECIMAL = new TypedValueWriter(11);
    public static final TypedValueWriter DOUBLE = new TypedValueWriter(12);
    /**
     * No case handles 13, so BOOLEAN reaches the default branch.
     */
    public static final TypedValueWriter BOOLEAN = new TypedValueWriter(13);
    public static final TaggedSerializer TIMESTAMP = new TaggedSerializer(6);
    public static final TypedValueWriter BLOB = new TypedValueWriter(0);
    public static final TypedValueWriter STRUCTURE = new TypedValueWriter(1);
    public static final TypedValueWriter LIST = new TypedValueWriter(2);
    public static final TypedValueWriter MAP = new TypedValueWriter(3);
    public static final TypedValueWriter DOCUMENT = new TypedValueWriter(4);
}
