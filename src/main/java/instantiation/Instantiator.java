package instantiation;

/**
 * Makes a new default instance of one type.
 */
public interface Instantiator {
    Object construct();
}
