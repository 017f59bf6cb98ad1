package xml;

import java.util.HashMap;
import java.util.Map;

/**
 * An XML input factory; configure turns a stream feature off.
 */
public abstract class InputFactory {
    public final Map<String, Boolean> properties = new HashMap<>();

    public void configure(String name) {
        this.properties.put(name, Boolean.FALSE);
    }
}
