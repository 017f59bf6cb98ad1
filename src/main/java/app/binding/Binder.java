/*
 * Wraps a single MixedHolder, fixed at construction, and exposes it unchanged.
 */
package app.binding;

import app.logging.MixedHolder;

public final class Binder {
    public final MixedHolder holder;

    public Binder(MixedHolder holder) {
        this.holder = holder;
    }
}
