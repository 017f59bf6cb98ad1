package ol;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared JSON reader.
 */
public final class d_2 {
    public static final ObjectMapper a = new ObjectMapper();

    private d_2() {
    }
}
