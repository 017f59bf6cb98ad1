package ses.config;

/**
 * A draft whose name and value FieldSetter writes.
 */
public final class MappingDraft {

    public String name;
    public String value;

}
