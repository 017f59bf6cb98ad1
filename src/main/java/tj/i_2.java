package tj;

/**
 * Request holding one value.
 */
public class i_2 {
    public Object value;

    public Object e() {
        return value;
    }
}
