package tj;

/**
 * Source of one value.
 */
public class m_2 {
    public Object value;

    public Object a() {
        return value;
    }
}
