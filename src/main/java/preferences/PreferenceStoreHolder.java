package preferences;

import datastore.PreferenceStore;
import handlers.CorruptionHandler;
import kotlin.jvm.functions.Function1;
import scopes.TaskScope;

public final class PreferenceStoreHolder {
    public volatile PreferenceStore dataStore;
    public final String fileName;
    public final Function1 migrations;
    public final Object lock;

    public PreferenceStoreHolder(String fileName, CorruptionHandler corruptionHandler, Function1 migrations,
            TaskScope scope) {
        this.fileName = fileName;
        this.migrations = migrations;
        this.lock = new Object();
    }
}
