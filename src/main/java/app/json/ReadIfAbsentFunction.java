package app.json;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * The state's readIfAbsent as a two-argument function: an element that is absent is read as null
 * when it is required and nullable, and the state keeps that answer in readIfAbsentFlag.
 */
public final class ReadIfAbsentFunction extends FunctionReferenceImpl implements Function2 {
    public ReadIfAbsentFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object descriptor, Object index) {
        SerialDescriptor desc = (SerialDescriptor) descriptor;
        int i = (Integer) index;
        ReadIfAbsentState state = (ReadIfAbsentState) receiver;
        state.readIfAbsentFlag = !desc.isElementOptional(i) && desc.getElementDescriptor(i).isNullable();
        return state.readIfAbsentFlag;
    }
}
