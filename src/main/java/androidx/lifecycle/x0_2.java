package androidx.lifecycle;

/**
 * b is the creation-extras key under which the view model's key is passed.
 */
public final class x0_2 {
    public static final Object b = "view-model-key";

    private x0_2() {
    }
}
