package useragent;

/**
 * The user agent sent with metadata requests: the Java and OS versions.
 */
public final class UserAgentInfo {
    public static final UserAgentInfo INSTANCE = new UserAgentInfo();
    public final String value = "app java/" + System.getProperty("java.version") + " os/" + System.getProperty("os.name");

    public static UserAgentInfo instance() {
        return INSTANCE;
    }
}
