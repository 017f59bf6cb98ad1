/*
 * Serializable contract for writing to a MultiHandler. Its constants are shared by every
 * implementer: two Policy objects built with true and false, and one EmptyContext.
 */
package app.spi;

import app.codec.EmptyContext;
import app.codec.Policy;
import app.util.MultiHandler;

import java.io.Serializable;

public interface Codec extends Serializable {
    static final Policy LENIENT_POLICY = new Policy(true);

    static final Policy STRICT_POLICY = new Policy(false);

    static final EmptyContext EMPTY_CONTEXT = new EmptyContext();

    void write(MultiHandler handler);
}
