/*
 * Carries an empty list and map, created in an instance initializer so that any constructor gets
 * them.
 */
package endpoints;

import java.util.ArrayList;
import java.util.HashMap;

public final class LookupTables {
    public final ArrayList items;
    public final HashMap index;

    {
        this.items = new ArrayList();
        this.index = new HashMap();
    }
}
