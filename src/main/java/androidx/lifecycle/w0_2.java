package androidx.lifecycle;

import extras.CreationExtrasBase;

/**
 * Creates view models: k takes the class reference, n the Java class with extras, a the Java class alone. Each
 * default falls back to the next.
 */
public interface w0_2 {
    u0_2 a(Class modelClass);

    default u0_2 n(Class modelClass, CreationExtrasBase extras) {
        return a(modelClass);
    }

    default u0_2 k(kotlin.jvm.internal.e_2 modelClass, CreationExtrasBase extras) {
        return n(modelClass.a, extras);
    }
}
