package useragent;

/**
 * The user agent this app sends: the app package and the Java and OS versions.
 */
public final class UserAgentInfo {
    public static final UserAgentInfo INSTANCE = new UserAgentInfo();
    public final String value = "samedayphoto java/" + System.getProperty("java.version") + " os/" + System.getProperty("os.name");

    public static UserAgentInfo instance() {
        return INSTANCE;
    }
}
