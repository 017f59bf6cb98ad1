package ql;

/**
 * Event with a value p.
 */
public class d_2 {
    public Object p;
}
