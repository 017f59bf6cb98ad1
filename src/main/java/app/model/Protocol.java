package app.model;

/**
 * Model record: the value FieldExtractor reads.
 */
public class Protocol {
    public int value;
}
