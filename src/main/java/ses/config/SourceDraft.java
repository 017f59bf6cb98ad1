package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class SourceDraft {

    public String name;

}
