/*
 * Fixed set of named key constants, each created once here; toString returns the name. Since
 * equals is not overridden, keys compare by identity, so each constant equals only itself.
 */
package attrs;

/**
 * Keys of the SDK client attributes.
 */
public final class SdkKeys {
    public static final SdkKeys PROFILE_FILE_SUPPLIER = new SdkKeys("ProfileFileSupplier");
    public static final SdkKeys PROFILE_NAME = new SdkKeys("ProfileName");
    public static final SdkKeys SCHEDULED_EXECUTOR = new SdkKeys("ScheduledExecutor");
    public static final SdkKeys RETRY_MODE = new SdkKeys("RetryMode");
    public static final SdkKeys CLIENT_TYPE = new SdkKeys("ClientType");
    public static final SdkKeys INTERNAL_USER_AGENT = new SdkKeys("InternalUserAgent");
    public static final SdkKeys SYNC_HTTP_CLIENT = new SdkKeys("SyncHttpClient");
    public static final SdkKeys ASYNC_HTTP_CLIENT = new SdkKeys("AsyncHttpClient");
    public static final SdkKeys APP_ID = new SdkKeys("AppId");
    public static final SdkKeys API_METADATA = new SdkKeys("ApiMetadata");
    public static final SdkKeys THRESHOLD_SETTINGS = new SdkKeys("ThresholdSettings");

    public final String name;

    /**
     * Private so that no keys can exist beyond the static constants declared in this class.
     */
    private SdkKeys(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
