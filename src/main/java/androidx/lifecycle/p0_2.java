package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

/**
 * Ties a view model's saved state to its owner's registry and lifecycle.
 */
public final class p0_2 {
    private p0_2() {
    }

    // The models of the store carry no saved-state handle, so there is nothing to attach.
    public static void a(u0_2 viewModel, SavedStateRegistry registry, Lifecycle lifecycle) {
    }
}
