package app.model;

/**
 * Model record: the values FieldExtractor reads.
 */
public class SummaryRecord {
    public String identifier;
    public String value;
}
