/*
 * Holds a mutable flag and an ElementMarker built for a descriptor, whose callback is a
 * two-argument readIfAbsent function reference bound to this state.
 */
package app.json;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.ElementMarker;

public final class ReadIfAbsentState {
    public boolean readIfAbsentFlag;
    public final ElementMarker readIfAbsentCheck;

    public ReadIfAbsentState(SerialDescriptor descriptor) {
        this.readIfAbsentCheck = new ElementMarker(descriptor, new ReadIfAbsentFunction(2, this, ReadIfAbsentState.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0));
    }
}
