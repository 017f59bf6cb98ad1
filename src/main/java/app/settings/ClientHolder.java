/*
 * Wraps a client task in a Holder when constructed. It reads the region name from the context's
 * configuration and passes it, together with this holder and the context, to ExecutionTask.
 */
package app.settings;

import app.reader.ConfigKey;

import app.util.ExecutionTask;
import app.util.Holder;

import app.logging.ClassLogger;

import app.client.ClientContext;

import app.naming.ClassNames;

public final class ClientHolder {
    public static final ClassLogger LOG = new ClassLogger(ClassNames.nameOf(ClientHolder.class), 4);
    public final Holder client;

    public ClientHolder(ClientContext context) {
        ConfigKey region = ConfigKey.REGION;
        String regionName = (String) context.config.get(region);
        this.client = new Holder(new ExecutionTask(this, context, regionName));
    }
}
