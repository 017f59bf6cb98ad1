/*
 * Bundles the four parts a data store is built from (serializer, corruption handler, scope and
 * file producer) as final fields; the private constructor means instances come only through
 * create.
 */
package app.datastore;

import app.corruption.CorruptionHandler;

/**
 * A data store: its serializer, corruption handler, scope and file.
 */
public final class DataStoreFactory {
    public final DataSerializer serializer;
    public final CorruptionHandler corruptionHandler;
    public final Object scope;
    public final FileProducer fileProducer;

    private DataStoreFactory(DataSerializer serializer, CorruptionHandler corruptionHandler, Object scope, FileProducer fileProducer) {
        this.serializer = serializer;
        this.corruptionHandler = corruptionHandler;
        this.scope = scope;
        this.fileProducer = fileProducer;
    }

    /**
     * Arguments are kept exactly as passed, with no null checks.
     */
    public static DataStoreFactory create(DataSerializer serializer, CorruptionHandler corruptionHandler, Object scope, FileProducer fileProducer) {
        return new DataStoreFactory(serializer, corruptionHandler, scope, fileProducer);
    }
}
