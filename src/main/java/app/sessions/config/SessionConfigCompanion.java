package app.sessions.config;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the single shared SessionConfigsSerializer used to encode SessionConfigs.
 */
public final class SessionConfigCompanion {
  @NotNull
  public final rd.a_2 serializer() {
    return SessionConfigsSerializer.INSTANCE;
  }
}
