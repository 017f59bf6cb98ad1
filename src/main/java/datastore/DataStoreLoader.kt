package datastore

import contexts.DataStoreContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Mode 0 reads the current values of a [DataStoreHolder] as a map, empty when there is none;
 * other modes load through a [DataStoreContext].
 */
class DataStoreLoader(
  private val target: Any,
  private val mode: Int
) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? = when (mode) {
    // Only the first emission is read; an empty flow or a null result gives an empty map, never
    // null.
    0 -> (target as DataStoreHolder)
      .dataStore
      .delegate
      .data
      .firstOrNull()
      ?.asMap()
      ?: emptyMap<Any?, Any?>()

    else ->
      (target as DataStoreContext).source.load()
  }
}
