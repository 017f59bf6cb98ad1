package client;

import java.util.HashMap;
import java.util.Map;

/**
 * The options a client was built with, by ClientOption.
 */
public class ClientContext {
    public final Map<ClientOption, Object> options = new HashMap<>();
}
