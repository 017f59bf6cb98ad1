package base;

/**
 * Specification whose value a BaseComponent takes over.
 */
public class ComponentSpec {
    public Object value;
}
