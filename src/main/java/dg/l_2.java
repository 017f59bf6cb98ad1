package dg;

/**
 * Reads the value a payload carries.
 */
public final class l_2 {
    public static Object c(vh.c_2 payload) {
        return payload.value;
    }
}
