package app.sessions.config;

/**
 * Each getter returns null for an unset value, so callers can tell "not configured" apart from
 * false or zero.
 */
public interface SessionConfigSource {
  /**
   * Returns whether sessions are enabled according to this source's configuration, or null if
   * the value is not configured.
   */
  Boolean isSessionsEnabled();

  /**
   * Returns the configured sampling rate, or null if the value is not configured.
   */
  Double getSamplingRate();

  /**
   * Returns the configured session restart timeout, or null if the value is not configured.
   */
  fd.b_2 getRestartTimeout();

  /**
   * Makes sure the config source is initialized before its values are read.
   */
  Object ensureInitialized(kotlin.coroutines.Continuation continuation);
}
