/*
 * A mutable holder around one AtomicReference that starts as null.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceCell {
    public final AtomicReference ref;

    public ReferenceCell() {
        this.ref = new AtomicReference(null);
    }
}
