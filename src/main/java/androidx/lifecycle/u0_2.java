package androidx.lifecycle;

/**
 * A view model kept in a y0 store. a() is called when the store drops it; a model that holds nothing to
 * release does nothing there.
 */
public class u0_2 {
    public void a() {
    }
}
