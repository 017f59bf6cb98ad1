package callbacks;

import java.util.function.Consumer;

/**
 * Kinds 19 and 20 close the response of an aborted request, quietly.
 */
public final class SimpleConsumer implements Consumer {
    public final int kind;

    public SimpleConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object response) {
        if (response instanceof AutoCloseable) {
            try {
                ((AutoCloseable) response).close();
            } catch (Exception ignored) {
            }
        }
    }
}
