/*
 * Pairs a MixedHolder with an int kind, both final and set once at construction.
 */
package app.callbacks;

import app.logging.MixedHolder;

public final class SwitchingCallback {
    public final MixedHolder holder;
    public final int kind;

    public SwitchingCallback(MixedHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }
}
