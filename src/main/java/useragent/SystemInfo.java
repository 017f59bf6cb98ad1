/*
 * Gathers the OS, Java version and execution environment from system properties and the
 * AWS_EXECUTION_ENV variable.
 */
package useragent;

import text.Sanitizer;

/**
 * What the user agent tells of the system: os, language and execution environment.
 */
public final class SystemInfo {
    public Object os;
    public Object lang;
    public Object execEnv;

    public static SystemInfo current() {
        SystemInfo info = new SystemInfo();
        // For os.name "Mac OS X" and version "14.1" this gives "Mac_OS_X#14.1": each space becomes
        // '_'.
        info.os = UserAgentFields.join(clean(System.getProperty("os.name")), clean(System.getProperty("os.version")), "#");
        info.lang = UserAgentFields.join("java", clean(System.getProperty("java.version")), "#");
        // Left unsanitized; it is null when the variable is unset.
        info.execEnv = System.getenv("AWS_EXECUTION_ENV");
        return info;
    }

    /**
     * A missing property becomes "unknown"; any other value passes through Sanitizer with '/' not
     * allowed.
     */
    static String clean(String value) {
        return value == null ? "unknown" : Sanitizer.clean(value, false);
    }
}
