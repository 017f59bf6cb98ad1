/*
 * Writes space-separated "name/value" segments into a StringBuilder that callers share.
 */
package useragent;

/**
 * User-agent segments: "name/value", separated by spaces.
 */
public final class UserAgentFields {
    public static void appendIfPresent(StringBuilder sb, String name, String value) {
        // A null or empty value adds nothing, not even the separator.
        if (value != null && !value.isEmpty()) {
            append(sb, name, value);
        }
    }

    public static void append(StringBuilder sb, String name, String value) {
        // A space goes in only when the builder already has text, so appending "a/1" and then
        // "b/2" gives "a/1 b/2".
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(name).append('/').append(value);
    }

    public static String join(String first, String second, String separator) {
        return first + separator + second;
    }
}
