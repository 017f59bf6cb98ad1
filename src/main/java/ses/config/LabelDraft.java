package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class LabelDraft {

    public String name;

}
