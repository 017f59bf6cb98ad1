package values;

/**
 * The right value of an Either.
 */
public class RightValue {
}
