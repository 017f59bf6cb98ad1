package ses.config;

/**
 * A draft whose name and value FieldSetter writes.
 */
public final class RecordDraft {

    public String name;
    public String value;

}
