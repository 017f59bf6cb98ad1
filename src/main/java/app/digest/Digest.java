package app.digest;

/**
 * A digest over the bytes given so far.
 */
public interface Digest {
    byte[] compute();

    void reset();
}
