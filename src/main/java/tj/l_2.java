package tj;

/**
 * Item with one value b.
 */
public class l_2 {
    public Object b;
}
