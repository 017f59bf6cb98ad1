/*
 * Builds the DataStore for fileName. DataStoreInit instances act as the corruption handler and
 * migration producer. Both go into a PreferenceStoreHolder together with an IO scope. The store is
 * read from that holder first and built under its lock only when missing; the result lands in
 * dataStore.
 */
package datastore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import loggers.ClassLogger
import migrations.FileStoreFactory
import preferences.PreferenceStoreHolder
import storage.DefaultScope
import storage.StoreCore
import storage.StoreFactory
import stores.DataStore
import stores.Producer
import app.sessions.coroutines.SessionsLambda
import stores.Serializer

/**
 * Opens the store named [fileName]; the store is built only once per [PreferenceStoreHolder],
 * under its lock.
 */
class DataStoreHolder(context: Context, @JvmField val fileName: String) {
  @JvmField
  val threadLocal = ThreadLocal<Any?>()

  @JvmField
  val dataStore: DataStore

  init {
    val corruptionHandler = ClassLogger(DataStoreInit(this, 0), 1)
    val produceMigrations = DataStoreInit(this, 1)
    // With SupervisorJob, one failing child coroutine does not cancel the scope's other children.
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val delegate = PreferenceStoreHolder(fileName, corruptionHandler, produceMigrations, scope)

    var store = delegate.instance
    if (store == null) {
      store = synchronized(delegate.lock) {
        // Checked again under the lock, so a store set between the first check and acquiring the
        // lock is reused rather than rebuilt.
        if (delegate.instance == null) {
          val applicationContext = context.applicationContext
          // Mode 1 of DataStoreInit returns a one-element list holding a DataStoreFactory.
          val migrations = produceMigrations.invoke(applicationContext) as List<*>
          val produceFile = FileStoreFactory(applicationContext, delegate, 1)
          val storage = StoreFactory(Serializer.instance, DefaultScope.instance, SessionsLambda(produceFile, 0))
          val initTasks = listOf(Producer(migrations, null, 11))
          val core = StoreCore(storage, initTasks, corruptionHandler, scope)
          delegate.instance = DataStore(DataStore(core))
        }
        // Safe to assert non-null here because either this block or an earlier holder of the lock
        // has set instance.
        delegate.instance!!
      }
    }
    dataStore = store
  }
}
