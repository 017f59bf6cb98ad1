/*
 * combine creates a fresh instance for each call, stores the legacy view and the current
 * preferences in its fields, and runs invokeSuspend directly. invokeSuspend never suspends. It
 * filters the legacy entries, copies any Set values, drops names that already exist, and adds the
 * rest by value type to a mutable copy. It then returns a new PreferenceMap built from that copy.
 */
package preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.i0_2;
import kotlin.collections.u_2;

import app.coroutines.Continuation2;
import app.intrinsics.SuspendMarker;
import app.lambdas.SuspendingLambdaBase;
import app.markers.Combiner;
import datastore.PreferenceKey;
import datastore.PreferenceMap;
import migration.LegacyPreferencesView;
import v3.ClassLoaderUtil;

/**
 * Copies the values of a legacy preferences view into the current preferences, skipping keys that are
 * already present and keys outside the view's key set.
 */
public final class PreferencesReadFunction extends SuspendingLambdaBase implements Combiner {
  /**
   * Arity 3 matches the three arguments that combine receives.
   */
  public PreferencesReadFunction(int arity, Continuation2 continuation) {
    super(arity, continuation);
  }

  /**
   * Set by combine just before invokeSuspend reads them.
   */
  public LegacyPreferencesView source;
  public PreferenceMap prefs;

  @Override
  public final Object combine(Object arg1, Object arg2, Object arg3) {
    LegacyPreferencesView source = (LegacyPreferencesView) arg1;
    PreferenceMap prefs = (PreferenceMap) arg2;
    Continuation2 continuation = (Continuation2) arg3;

    // A new instance per call keeps one call's source and prefs apart from another's.
    PreferencesReadFunction suspendFunction =
            new PreferencesReadFunction(3, continuation);

    suspendFunction.source = source;
    suspendFunction.prefs = prefs;

    // The migrated PreferenceMap comes back synchronously as the return value.
    return suspendFunction.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    SuspendMarker coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED;
    ClassLoaderUtil.throwOnFailure(result);
    LegacyPreferencesView typedPrefs = source;
    PreferenceMap allPrefs = prefs;
    Iterable entryStrings = allPrefs.asMap().keySet();
    ArrayList whitelistedStrings =
        new ArrayList(u_2.e(entryStrings, 10));

    // These names are the keys already in the current preferences. Legacy entries with the same
    // name are skipped later, so existing values are never overwritten.
    for (PreferenceKey preferenceEntryKey : (Iterable<PreferenceKey>) entryStrings) {
      whitelistedStrings.add(preferenceEntryKey.name);
    }
    Map<String, ?> typedPrefsFromDisk = typedPrefs.preferences.getAll();
    // getClass throws NullPointerException if getAll returned null.
    typedPrefsFromDisk.getClass();
    LinkedHashMap filteredKeyValuesOnDisk = new LinkedHashMap();
    Iterator entriesOnDiskIter = typedPrefsFromDisk.entrySet().iterator();

    // The first pass, at the bottom of this loop, filters the legacy entries. Once they run out,
    // the branch below does everything else and returns from inside the loop.
    while (true) {
      boolean isKeyWhitelisted;
      if (!entriesOnDiskIter.hasNext()) {
        LinkedHashMap normalizedValues = new LinkedHashMap(i0_2.a(filteredKeyValuesOnDisk.size()));
        Iterator entriesOnDiskIter2 = filteredKeyValuesOnDisk.entrySet().iterator();

        while (entriesOnDiskIter2.hasNext()) {
          Entry filteredTypedPrefsOnDiskEntry = (Entry) entriesOnDiskIter2.next();
          Object fetchedKeyOnDisk = filteredTypedPrefsOnDiskEntry.getKey();
          Object valueOnDisk = filteredTypedPrefsOnDiskEntry.getValue();
          // toSet builds a Set from the legacy set's elements, so the result does not hold the set
          // instance that getAll returned.
          if (valueOnDisk instanceof Set) {
            valueOnDisk = CollectionsKt.toSet((Iterable) valueOnDisk);
          }
          normalizedValues.put(fetchedKeyOnDisk, valueOnDisk);
        }

        LinkedHashMap newKeyValues = new LinkedHashMap();
        Iterator loggedKeysFromDiskIter = normalizedValues.entrySet().iterator();

        while (loggedKeysFromDiskIter.hasNext()) {
          Entry loggedKeysFromDiskEntry = (Entry) loggedKeysFromDiskIter.next();
          String keyOnDisk = (String) loggedKeysFromDiskEntry.getKey();
          // Example: if the current preferences hold "theme" and the legacy data holds "theme" and
          // "volume", only "volume" goes on.
          boolean alreadyPresent = whitelistedStrings.contains(keyOnDisk);
          if (!alreadyPresent) {
            newKeyValues.put(loggedKeysFromDiskEntry.getKey(),
                loggedKeysFromDiskEntry.getValue());
          }
        }

        // Mutable copy of the current preferences that receives the new values.
        LinkedHashMap copiedPrefs = new LinkedHashMap(allPrefs.asMap());
        // The puts below go into this map, built over a new copy, so the map behind allPrefs is
        // not what they change.
        PreferenceMap migrated = new PreferenceMap(copiedPrefs, false);

        Iterator loggedKeyValuesFromDiskIter = newKeyValues.entrySet().iterator();

        while (true) {
          if (!loggedKeyValuesFromDiskIter.hasNext()) {
            Map map = migrated.asMap();
            // The final contents are copied once more and wrapped with the flag set to true.
            LinkedHashMap resultMap = new LinkedHashMap(map);
            PreferenceMap newPersistedPrefs = new PreferenceMap(resultMap, true);
            return newPersistedPrefs;
          }

          Entry   loggedKeyValuesFromDiskQuery = (Entry) loggedKeyValuesFromDiskIter.next();
          String fetchedKeyOnDisk1 = (String) loggedKeyValuesFromDiskQuery
              .getKey();
          Object loggedPrefValue = loggedKeyValuesFromDiskQuery
              .getValue();
          // Only Boolean, Float, Integer, Long, String and Set values are added; a value of any
          // other type, such as Double, is dropped without notice. getClass throws
          // NullPointerException for a null key.
          if (loggedPrefValue instanceof Boolean) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, loggedPrefValue);
          } else if (loggedPrefValue instanceof Float) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, loggedPrefValue);
          } else if (loggedPrefValue instanceof Integer) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, loggedPrefValue);
          } else if (loggedPrefValue instanceof Long) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, loggedPrefValue);
          } else if (loggedPrefValue instanceof String) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, loggedPrefValue);
          } else if (loggedPrefValue instanceof Set) {
            fetchedKeyOnDisk1.getClass();
            PreferenceKey key = new PreferenceKey(fetchedKeyOnDisk1);
            migrated.put(key, (Set) loggedPrefValue);
          }
        }
      }

      Entry filteredTyped = (Entry) entriesOnDiskIter.next();
      String fetchedKeyOnDisk2 = (String) filteredTyped.getKey();
      // A null key set means no restriction, so every entry passes. Example: with keys {"a"} and
      // legacy data {"a":1, "b":2}, only "a" is kept.
      Set whitelistedKeys = typedPrefs.keys;
      if (whitelistedKeys == null) {
        isKeyWhitelisted = true;
      } else {
        isKeyWhitelisted = whitelistedKeys.contains(fetchedKeyOnDisk2);
      }

      if (isKeyWhitelisted) {
        filteredKeyValuesOnDisk.put(filteredTyped.getKey(),
            filteredTyped.getValue());
      }
    }
  }
}
