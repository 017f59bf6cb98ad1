package datastore;

/**
 * The store of one preferences file, opened once by PreferenceStoreHolder's owner.
 */
public class PreferenceStore {
}
