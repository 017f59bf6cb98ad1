package attrs;

import clientkeys.ClientKey;

import util.Attributes;

/**
 * The attributes a client builder collects.
 */
public final class ClientAttributes extends Attributes {
    public void put(ClientKey key, Object value) {
        values.put(key, value);
    }
}
