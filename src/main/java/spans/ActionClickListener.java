package spans;

/**
 * A span that text deletion widens to as a whole.
 */
public class ActionClickListener {
}
