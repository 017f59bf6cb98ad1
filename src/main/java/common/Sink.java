package common;

/**
 * The writing side of a stream socket.
 */
public interface Sink {
}
