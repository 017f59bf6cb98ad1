/*
 * Reads session settings from the application's manifest meta-data, loaded once in the
 * constructor. Each getter returns null when its key is absent, so callers can tell an unset value
 * from a stored one.
 */
package app.sessions.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.Unit;

/**
 * A {@link SessionConfigSource} that retrieves session configuration from the AndroidManifest
 * meta-data.
 *
 * <p>{@link #ensureInitialized} has nothing to do for this config source.
 */
public final class ManifestSessionConfig implements SessionConfigSource {
  public final Bundle metaData;

  public ManifestSessionConfig(Context context) {
    try {
      Bundle bundle =
          context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
              .metaData;
      // getApplicationInfo gives a null metaData when the manifest declares none; Bundle.EMPTY
      // lets every getter call containsKey without a null check.
      metaData = bundle == null ? Bundle.EMPTY : bundle;
    } catch (Throwable throwable) {
      // Passes a checked PackageManager.NameNotFoundException on unchanged, although the
      // constructor declares no throws.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final Boolean isSessionsEnabled() {
    // The key check is needed because getBoolean returns false for a missing key, which would look
    // like an explicit false.
    if (metaData.containsKey("firebase_sessions_enabled")) {
      return metaData.getBoolean("firebase_sessions_enabled");
    }
    return null;
  }

  @Override
  public final Double getSamplingRate() {
    // Without this check getDouble would return 0.0 for a missing key instead of null.
    if (metaData.containsKey("firebase_sessions_sampling_rate")) {
      return metaData.getDouble("firebase_sessions_sampling_rate");
    }
    return null;
  }

  @Override
  public final fd.b_2 getRestartTimeout() {
    if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
      // The manifest value is read as an int and treated as a count of fd.d_2.SECONDS before being
      // wrapped in fd.b_2.
      long duration =
          publicsuffix.PlatformSupport.durationToNanos(metaData.getInt("firebase_sessions_sessions_restart_timeout"), fd.d_2.SECONDS);
      return new fd.b_2(duration);
    }
    return null;
  }

  @Override
  public final Object ensureInitialized(kotlin.coroutines.Continuation continuation) {
    // Nothing to do here
    return Unit.INSTANCE;
  }

  // Rethrows the given throwable unchanged, including checked exceptions such as
  // PackageManager.NameNotFoundException.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as-is; the RuntimeException
    // return type lets callers write throw.
    throw (T) thrown;
  }
}
