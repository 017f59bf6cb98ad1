package androidx.lifecycle;

import java.util.HashMap;

/**
 * Stores view models by key.
 */
public class y0 {
    public final HashMap a = new HashMap();
}
