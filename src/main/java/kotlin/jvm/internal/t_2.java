package kotlin.jvm.internal;

/**
 * Class references of Java classes.
 */
public final class t_2 {
    private t_2() {
    }

    public static e_2 a(Class cls) {
        return new e_2(cls);
    }
}
