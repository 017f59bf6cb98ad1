package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class KeyDraft {

    public String name;

}
