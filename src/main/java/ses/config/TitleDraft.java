package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class TitleDraft {

    public String name;

}
