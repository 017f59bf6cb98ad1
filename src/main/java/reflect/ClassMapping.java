/*
 * Maps the class held by a class reference to its boxed form: a non-primitive class comes back as
 * it is, and a primitive one gets its wrapper, so int gives Integer.
 */
package reflect;

/**
 * The boxed Java class of a class reference.
 */
public final class ClassMapping {
    private ClassMapping() {
    }

    public static Class javaObjectType(kotlin.jvm.internal.e_2 type) {
        Class cls = type.a;
        if (!cls.isPrimitive()) {
            return cls;
        }
        switch (cls.getName()) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "float":
                return Float.class;
            case "double":
                return Double.class;
            default:
                // Of the primitive classes, only void is left to reach here, so it maps to Void.
                return Void.class;
        }
    }
}
