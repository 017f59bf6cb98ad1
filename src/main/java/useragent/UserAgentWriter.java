package useragent;

import logs.ClassLogger;

import java.util.Locale;

/**
 * The runtime segments of the user agent.
 */
public final class UserAgentWriter {
    public static final ClassLogger log = new ClassLogger(UserAgentWriter.class.getName(), 4);

    /**
     * The virtual machine: "md/name#version".
     */
    public static void appendRuntime(StringBuilder sb, SystemInfo info) {
        UserAgentFields.append(sb, "md", UserAgentFields.join(SystemInfo.clean(System.getProperty("java.vm.name")),
                SystemInfo.clean(System.getProperty("java.vm.version")), "#"));
    }

    /**
     * The vendor and locale of the runtime.
     */
    public static void appendExtras(StringBuilder sb) {
        UserAgentFields.append(sb, "md", UserAgentFields.join("vendor", SystemInfo.clean(System.getProperty("java.vendor")), "#"));
        UserAgentFields.append(sb, "md", SystemInfo.clean(Locale.getDefault().toString()));
    }
}
