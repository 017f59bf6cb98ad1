package ses.config;

/**
 * A draft whose name FieldSetter writes.
 */
public final class TargetDraft {

    public String name;

}
