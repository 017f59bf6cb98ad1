package filters;

/**
 * Gives the children a filter may need to look at.
 */
public class ChildSource {
    public Object first;
    public Object second;
}
