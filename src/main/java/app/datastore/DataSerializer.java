package app.datastore;

/**
 * Reads and writes the stored data; gives the value of an empty store.
 */
public interface DataSerializer {
    Object getDefaultValue();
}
