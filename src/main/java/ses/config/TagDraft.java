package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class TagDraft {

    public String name;

}
