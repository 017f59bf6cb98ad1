/*
 * Creates a new empty collection or map on every construct call, with the kind given at
 * construction choosing the class in a switch. The four shared constants cover kinds 0 to 3, so
 * any other kind needs its own factory.
 */
package factories;

import instantiation.Instantiator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes an empty collection or map; the kind picks its class.
 */
public final class BuiltinFactory implements Instantiator {
    public static final BuiltinFactory ARRAY_LIST = new BuiltinFactory(0);
    public static final BuiltinFactory HASH_SET = new BuiltinFactory(1);
    public static final BuiltinFactory LINKED_HASH_MAP = new BuiltinFactory(2);
    public static final BuiltinFactory HASH_MAP = new BuiltinFactory(3);

    public final int kind;

    public BuiltinFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object construct() {
        // Kinds 0 to 8 each map to one class, and any other value falls to default; for example,
        // kind 9 or -1 gives a TreeSet.
        switch (this.kind) {
            case 0:
                return new ArrayList();
            case 1:
                return new HashSet();
            case 2:
                return new LinkedHashMap();
            case 3:
                return new HashMap();
            case 4:
                return new ConcurrentHashMap();
            case 5:
                return new LinkedHashSet();
            case 6:
                return new LinkedList();
            case 7:
                return new Properties();
            case 8:
                // No comparator is passed to either tree, so they sort by natural order and every
                // key or element put in them must be Comparable.
                return new TreeMap();
            default:
                return new TreeSet();
        }
    }
}
