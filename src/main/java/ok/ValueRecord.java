package ok;

/**
 * Model record with a name, value and type.
 */
public class ValueRecord {
    public Object name;
    public Object value;
    public Object type;
}
