/*
 * Query-parameter writers that RequestSerializer registers under QUERY_PARAM; scalar kinds use
 * Binding, while lists, maps and nulls use TaggedSerializer.
 */
package app.protocol;

import protocol.HttpBindings;

public abstract class MemberBindings {
    public static final Binding STRING = new Binding(HttpBindings.STRING, 1);
    public static final Binding INTEGER = new Binding(HttpBindings.INTEGER, 1);
    public static final Binding LONG = new Binding(HttpBindings.LONG, 1);
    public static final Binding SHORT = new Binding(HttpBindings.SHORT, 1);
    public static final Binding BYTE = new Binding(HttpBindings.BYTE, 1);
    public static final Binding DOUBLE = new Binding(HttpBindings.DOUBLE, 1);
    public static final Binding FLOAT = new Binding(HttpBindings.FLOAT, 1);
    public static final Binding BOOLEAN = new Binding(HttpBindings.BOOLEAN, 1);
    /**
     * Reads RequestSerializer.timestampFormats when this class initializes, so that field must
     * already be assigned; its map gives QUERY_PARAM the ISO_8601 format.
     */
    public static final Binding TIMESTAMP = new Binding(RequestSerializer.timestampFormats, 1);
    public static final TaggedSerializer LIST = new TaggedSerializer(2);
    public static final TaggedSerializer MAP = new TaggedSerializer(3);
    public static final TaggedSerializer NULL = new TaggedSerializer(4);
}
