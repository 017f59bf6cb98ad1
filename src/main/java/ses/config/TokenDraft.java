package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class TokenDraft {

    public String name;

}
