package protocol;

/**
 * The default protocol settings.
 */
public final class ProtocolDefaults {
    public static final ProtocolDefaults DEFAULT = new ProtocolDefaults();
}
