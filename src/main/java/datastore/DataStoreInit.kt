/*
 * Serves two roles through mode: mode 0 is the corruption handler DataStoreHolder passes to
 * ClassLogger. Any other mode produces the migration list for the application context.
 */
package datastore

import android.content.Context
import android.os.Process
import android.util.Log
import migrations.DataStoreDefaults
import migrations.DataStoreFactory
import preferences.DefaultMigrations
import preferences.PreferenceMigrations
import preferences.PreferencesReadFunction
import storage.CorruptionException
import stores.ReadResult

/**
 * Mode 0 logs a corruption of the store and yields fresh content; other modes build the
 * migrations for a given [Context].
 */
class DataStoreInit(
  val store: DataStoreHolder,
  val mode: Int
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (mode) {
      0 -> {
        val ex = p1 as CorruptionException

        // The warning names the store's file and the current process id and attaches the
        // exception's stack trace.
        Log.w(
          DataStoreHolder::class.simpleName,
          "CorruptionException in ${store.fileName} DataStore running in process ${Process.myPid()}",
          ex
        )

        ReadResult(true)
      }

      else -> {
        val context = p1 as Context

        // Builds one factory from the store's file name, the default key set, preference
        // migrations and a read function with mode 3.
        listOf(
          DataStoreFactory(
            context,
            store.fileName,
            DataStoreDefaults.keySet,
            PreferenceMigrations(DefaultMigrations.keySet, null, 0),
            PreferencesReadFunction(3, null)
          )
        )
      }
    }
  }
}
