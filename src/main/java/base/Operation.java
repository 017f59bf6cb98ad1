package base;

/**
 * Operation whose value a BaseComponent takes over; also its primary and secondary config.
 */
public class Operation {
    public Object value;
}
