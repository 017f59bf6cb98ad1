package dg;

/**
 * Model node with a value i.
 */
public class j_2 {
    public Object i;
}
