/*
 * Gives a class's binary name as Class.getName returns it, such as Outer$Inner for a nested class.
 */
package diagnostics;

public final class ClassNames {
    public static String nameOf(Class cls) {
        return cls.getName();
    }
}
