package app.auth.session;

import client.ClientContext;

/**
 * Configuration a pipeline stage is built from.
 */
public class ClientConfig {
    public ClientContext clientContext;
}
