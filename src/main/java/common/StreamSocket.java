package common;

/**
 * A socket seen as a sink and a source.
 */
public interface StreamSocket {
    Sink sink();

    Source source();

    void cancel() throws java.io.IOException;
}
