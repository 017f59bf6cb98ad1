package app.reader;

/**
 * Comma-separated text read for a request (the path prefixes).
 */
public class ReaderValue {
    public String text;
}
