package values;

/**
 * The left value of an Either.
 */
public class LeftValue {
}
