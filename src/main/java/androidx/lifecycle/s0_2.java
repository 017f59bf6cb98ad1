package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

/**
 * A view-model factory that keeps the lifecycle (d) and the saved-state registry (e) of its owner.
 */
public abstract class s0_2 implements w0_2 {
    public Lifecycle d;
    public SavedStateRegistry e;
}
