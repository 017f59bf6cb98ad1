package app.model;

/**
 * Model record: the values FieldExtractor reads.
 */
public class SplashDelayRunnable {
    public String status;
    public String type;
    public String source;
    public String identifier;
    public String value;
}
