package functions;

/**
 * Combines two values into one.
 */
public interface ValueCombiner {
    Object apply(Object first, Object second);
}
