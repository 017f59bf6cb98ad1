package app.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * A node of the database tree: an optional value and named children.
 */
public final class Tree {
    public Object value;
    public final Map<String, Tree> children = new TreeMap<>();

    /**
     * One line per child ("name:" then its own lines one tab deeper), then "value:" and the value.
     */
    public String describe(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Tree> child : children.entrySet()) {
            sb.append(prefix).append(child.getKey()).append(":\n").append(child.getValue().describe(prefix + "\t")).append('\n');
        }
        if (value != null) {
            sb.append(prefix).append("value: ").append(value).append('\n');
        }
        return sb.toString();
    }
}
