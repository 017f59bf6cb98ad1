package common;

/**
 * The reading side of a stream socket.
 */
public interface Source {
}
