/*
 * Pairs each SDK setting's system property name with its environment variable name, and offers
 * only the fixed constants. Lookup reads the property first and then the variable, giving empty
 * when neither is set. The boolean form parses that text strictly.
 */
package config;

import java.util.Optional;

/**
 * An SDK setting: its system property, else its environment variable.
 */
public final class SdkSetting {
    public static final SdkSetting AWS_USE_DUALSTACK_ENDPOINT = new SdkSetting("aws.useDualstackEndpoint", "AWS_USE_DUALSTACK_ENDPOINT");
    public static final SdkSetting AWS_USE_FIPS_ENDPOINT = new SdkSetting("aws.useFipsEndpoint", "AWS_USE_FIPS_ENDPOINT");
    public static final SdkSetting AWS_MAX_ATTEMPTS = new SdkSetting("aws.maxAttempts", "AWS_MAX_ATTEMPTS");
    public static final SdkSetting AWS_RETRY_MODE = new SdkSetting("aws.retryMode", "AWS_RETRY_MODE");
    public static final SdkSetting AWS_DISABLE_REQUEST_COMPRESSION = new SdkSetting("aws.disableRequestCompression", "AWS_DISABLE_REQUEST_COMPRESSION");
    public static final SdkSetting AWS_REQUEST_MIN_COMPRESSION_SIZE_BYTES = new SdkSetting("aws.requestMinCompressionSizeBytes", "AWS_REQUEST_MIN_COMPRESSION_SIZE_BYTES");
    public static final SdkSetting AWS_SDK_UA_APP_ID = new SdkSetting("sdk.ua.appId", "AWS_SDK_UA_APP_ID");

    public final String systemProperty;
    public final String environmentVariable;

    /**
     * Private, so only the constants above exist.
     */
    private SdkSetting(String systemProperty, String environmentVariable) {
        this.systemProperty = systemProperty;
        this.environmentVariable = environmentVariable;
    }

    public Optional stringValue() {
        String value = System.getProperty(systemProperty);
        // An empty but set property still wins: property "" with the variable set to 3 gives "",
        // not 3.
        return Optional.ofNullable(value != null ? value : System.getenv(environmentVariable));
    }

    /**
     * "true" or "false" in any letter case; any other value is rejected.
     */
    public Optional booleanValue() {
        return stringValue().map(value -> {
            // TRUE gives true and False gives false; yes throws, but only once a value is present,
            // since an unset setting stays empty.
            if ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value)) {
                return Boolean.valueOf((String) value);
            }
            throw new IllegalStateException("Environment variable '" + environmentVariable + "' or system property '"
                    + systemProperty + "' was defined as '" + value + "', but should be 'false' or 'true'");
        });
    }
}
