package app.reader;

/**
 * Header value read for a request (the service signing name).
 */
public class ReaderHeader {
    public String value;
}
