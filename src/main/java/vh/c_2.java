package vh;

/**
 * Payload of a request; value is what it carries.
 */
public class c_2 {
    public Object value;
}
