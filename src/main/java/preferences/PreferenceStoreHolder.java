/*
 * Holds a store's file name, its migrations function and a private lock object. dataStore is
 * volatile and the constructor leaves it null, so any thread sees a store once another thread
 * assigns it.
 */
package preferences;

import datastore.PreferenceStore;
import app.corruption.CorruptionHandler;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class PreferenceStoreHolder {
    public volatile PreferenceStore dataStore;
    public final String fileName;
    public final Function1 migrations;
    public final Object lock;

    public PreferenceStoreHolder(String fileName, CorruptionHandler corruptionHandler, Function1 migrations,
            CoroutineScope scope) {
        this.fileName = fileName;
        this.migrations = migrations;
        this.lock = new Object();
    }
}
