package app.model;

/**
 * Model record: the values FieldExtractor reads.
 */
public class PairRecord {
    public String name;
    public String description;
}
