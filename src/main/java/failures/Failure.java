package failures;

/**
 * A failure that a caller reports as unchecked.
 */
public class Failure extends Exception {
}
