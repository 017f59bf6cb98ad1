package text;

/**
 * Makes a value fit a user-agent token: each character outside letters, digits and
 * !#$%&'*+-.^_`|~ becomes '_' ('/' is kept when allowSlash).
 */
public final class Sanitizer {
    public static String clean(String value, boolean allowSlash) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "!#$%&'*+-.^_`|~".indexOf(c) >= 0 || (allowSlash && c == '/');
            sb.append(allowed ? c : '_');
        }
        return sb.toString();
    }
}
