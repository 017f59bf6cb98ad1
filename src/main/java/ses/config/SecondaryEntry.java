package ses.config;

/**
 * An entry of a ResultPair, set through FieldSetter.
 */
public final class SecondaryEntry {
}
