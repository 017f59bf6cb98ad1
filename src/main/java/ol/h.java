package ol;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Turns a parsed JSON document into plain values (maps, lists, strings, numbers, booleans).
 */
public final class h {
    private h() {
    }

    public static Object a(JsonNode node) {
        return d_2.a.convertValue(node, Object.class);
    }
}
