package ok;

/**
 * Model record with a value and an extra value.
 */
public class DataRecord {
    public Object value;
    public Object extra;
}
