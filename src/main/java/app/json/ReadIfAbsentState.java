package app.json;

import descriptors.Descriptor;
import encoding.ElementTracker;

public final class ReadIfAbsentState {
    public boolean readIfAbsentFlag;
    public final ElementTracker readIfAbsentCheck;

    public ReadIfAbsentState(Descriptor descriptor) {
        // The tracker receives a two-argument callback that is bound to this state.
        this.readIfAbsentCheck = new ElementTracker(descriptor, new ReadIfAbsentFunction(2, this, ReadIfAbsentState.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0));
    }
}
