package kotlin.jvm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A class reference: a is the Java class; c maps each Kotlin function interface to its arity.
 */
public final class e_2 {
    public static final Map c = new HashMap();
    public final Class a;

    static {
        for (int i = 0; i <= 22; i++) {
            try {
                c.put(Class.forName("kotlin.jvm.functions.Function" + i), i);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public e_2(Class a) {
        this.a = a;
    }
}
