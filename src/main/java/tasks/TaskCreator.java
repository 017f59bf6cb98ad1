/*
 * Logs the endpoint override a client was configured with, through DefaultEndpointProvider's
 * logger.
 */
package tasks;

import endpoint.DefaultEndpointProvider;

import java.util.function.Consumer;

/**
 * Kind 7 logs the endpoint a client was given.
 */
public final class TaskCreator implements Consumer {
    public final int kind;

    public TaskCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object endpoint) {
        // The message is passed as a lambda, so building the string is left to logLazy.
        DefaultEndpointProvider.logger.logLazy(() -> "Client was configured with endpoint override: " + endpoint);
    }
}
