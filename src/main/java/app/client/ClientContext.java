package app.client;

import java.util.HashMap;
import java.util.Map;

/**
 * The options a client was built with, by ClientOption.
 */
public final class ClientContext {
    public final Map attributes = new HashMap();
}
