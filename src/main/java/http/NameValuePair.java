package http;

/**
 * A name with a value, such as a header line.
 */
public interface NameValuePair {
    String getValue();
}
