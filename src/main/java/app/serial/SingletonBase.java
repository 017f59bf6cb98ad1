package app.serial;

/**
 * Base of the serializable singletons; the kind tells them apart.
 */
public abstract class SingletonBase {
    public final int kind;

    public SingletonBase(int kind) {
        this.kind = kind;
    }
}
