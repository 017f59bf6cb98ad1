package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class IdentityDraft {

    public String name;

}
