package builders;

import attrs.ClientAttributes;

/**
 * A client builder and the attributes it collects.
 */
public abstract class ClientBuilderBase {
    public final ClientAttributes attributes = new ClientAttributes();
}
