/*
 * Resolves a RetryMode by trying the configured mode, then the SDK setting, then the named
 * profile, and parsing whichever string it finds first.
 */
package resolvers;

import config.SdkSetting;

import profiles.ConfigSource;
import profiles.ProfileFile;
import profiles.ProfileSetting;

import software.amazon.awssdk.core.retry.RetryMode;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * The retry mode: the configured one, else the aws.retryMode property or AWS_RETRY_MODE variable,
 * else the profile's retry_mode, else LEGACY. "adaptive" means ADAPTIVE_V2.
 */
public final class ModeResolver {
    public final int kind;
    public Supplier profileFile;
    public String profileName;
    public RetryMode configuredMode;

    public ModeResolver(int kind) {
        this.kind = kind;
    }

    public RetryMode resolve() {
        if (configuredMode != null) {
            return configuredMode;
        }
        Optional value = SdkSetting.AWS_RETRY_MODE.stringValue();
        // The profile file is read only when the setting is absent and a supplier is set; with no
        // supplier and no setting the result is LEGACY.
        if (!value.isPresent() && profileFile != null) {
            // Without an explicit name, the profile named by the AWS_PROFILE setting is used.
            String name = profileName != null ? profileName : ProfileSetting.AWS_PROFILE.stringValue();
            value = ((ProfileFile) profileFile.get()).profile(name)
                    .flatMap(p -> ((ConfigSource) p).getProperty("retry_mode"));
        }
        if (!value.isPresent()) {
            return RetryMode.LEGACY;
        }
        // Trimmed and lower-cased, so " Adaptive " becomes "adaptive" and gives ADAPTIVE_V2.
        String mode = ((String) value.get()).trim().toLowerCase(Locale.ROOT);
        switch (mode) {
            case "legacy":
                return RetryMode.LEGACY;
            case "standard":
                return RetryMode.STANDARD;
            case "adaptive":
                return RetryMode.ADAPTIVE_V2;
            default:
                // Any other text fails here instead of falling back to a default.
                throw new IllegalStateException("Unsupported retry policy mode configured: " + mode);
        }
    }
}
