package uj;

/**
 * Holder of an optional value b.
 */
public class a_2 {
    public Object b;
}
