package app.resolver;

/**
 * Resolves the identity a request is signed with; CLOCK is the setting key of the signing clock.
 */
public interface Resolver {
    SettingKey CLOCK = new SettingKey("SigningClock");
}
