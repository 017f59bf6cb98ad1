package messages;

import java.util.function.Supplier;

/**
 * The message logged when a class cannot be loaded.
 */
public final class ClassLoadFailure implements Supplier {
    public final String className;
    public final int kind;

    public ClassLoadFailure(String className, int kind) {
        this.className = className;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return "Cannot load class " + className;
    }
}
