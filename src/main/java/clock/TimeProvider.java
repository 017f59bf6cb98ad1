package clock;

/**
 * Gives the current time in milliseconds.
 */
public interface TimeProvider {
    long now();
}
