package kotlin.jvm.internal;

import java.util.Map;

/**
 * Type checks on Kotlin function objects.
 */
public final class w_2 {
    private w_2() {
    }

    // Whether obj is a function of the given arity.
    public static boolean b(int arity, Object obj) {
        if (obj instanceof FunctionBase) {
            return ((FunctionBase) obj).getArity() == arity;
        }
        for (Object entry : e_2.c.entrySet()) {
            Map.Entry function = (Map.Entry) entry;
            if (function.getValue().equals(arity) && ((Class) function.getKey()).isInstance(obj)) {
                return true;
            }
        }
        return false;
    }
}
