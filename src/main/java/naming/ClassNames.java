/*
 * Gives a class's name through Class.getName; nameOf only forwards to forClass.
 */
package naming;

public final class ClassNames {
    public static String forClass(Class cls) {
        return cls.getName();
    }

    public static String nameOf(Class cls) {
        return forClass(cls);
    }
}
