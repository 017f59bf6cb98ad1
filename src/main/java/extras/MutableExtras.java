package extras;

/**
 * Creation extras that start as a copy of others and take more values.
 */
public final class MutableExtras extends CreationExtrasBase {
    public MutableExtras(CreationExtrasBase initial) {
        this.map.putAll(initial.map);
    }
}
