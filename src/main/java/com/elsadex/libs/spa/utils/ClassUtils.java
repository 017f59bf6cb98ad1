package com.elsadex.libs.spa.utils;

public class ClassUtils {
    /** True when the class is on the class path, e.g. an optional library the integrating app may leave out. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
