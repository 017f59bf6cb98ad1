package rf;

/**
 * Known setting names.
 */
public final class a_2 {
    public static final java.util.Set b = java.util.Collections.emptySet();
}
