/*
 * Closes one of two resources, chosen by the constructor and recorded in kind: either a
 * SessionResource built from a client context or a DrainingChunkStream.
 */
package app.stream;

import app.auth.session.SessionResource;
import app.client.ClientContext;
import app.http.provider.ViewHelper;
import app.logging.MixedHolder;

public final class CloseableResource implements AutoCloseable {

    public final AutoCloseable resource;
    /**
     * 0 marks a DrainingChunkStream and 1 a SessionResource; close casts resource according to
     * this value, so the two must stay in step.
     */
    public final int kind;

    public CloseableResource(ClientContext clientContext) {
        this.kind = 1;
        MixedHolder holder = new MixedHolder(20, false);
        holder.secondary = clientContext;
        this.resource = new SessionResource(holder);
    }


    public CloseableResource(DrainingChunkStream drainingChunkStream) {
        this.kind = 0;
        this.resource = drainingChunkStream;
    }

    @Override
    public final void close() {
        switch (kind) {
            case 0:
                try {
                    ((DrainingChunkStream)resource).close();
                } catch (Exception ex) {
                    // The stream's close throws IOException, which this close does not declare, so
                    // the exception is rethrown as an unchecked one.
                    throw ViewHelper.toRuntimeException(ex);
                }
                break;
            case 1:
            default:
                ((SessionResource)resource).close();
                break;
        }
    }

}
