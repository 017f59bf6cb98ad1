package pf;

/**
 * Model settings; b is the name.
 */
public class a_2 {
    public String b;
}
