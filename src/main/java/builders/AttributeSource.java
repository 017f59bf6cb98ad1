/*
 * Reads request-compression settings from the client's profile. It takes the profile file supplier
 * and profile name from the attributes and falls back to the AWS_PROFILE setting when no name is
 * set. Kind 1 turns disable_request_compression into an enabled flag, and any other kind parses
 * request_min_compression_size_bytes.
 */
package builders;

import attrs.SdkKeys;

import profiles.ConfigSource;
import profiles.ProfileFile;
import profiles.ProfileSetting;

import util.Attributes;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Request compression from the client's profile. Kind 1: enabled unless
 * disable_request_compression; kind 0: request_min_compression_size_bytes.
 */
public final class AttributeSource implements Supplier {
    public final Attributes attributes;
    public final int kind;

    public AttributeSource(Attributes attributes, int kind) {
        this.attributes = attributes;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Supplier file = (Supplier) attributes.get(SdkKeys.PROFILE_FILE_SUPPLIER);
        if (file == null) {
            // Without a profile file supplier, no profile can be read, so the result is an empty
            // Optional.
            return Optional.empty();
        }
        String name = (String) attributes.get(SdkKeys.PROFILE_NAME);
        Optional profile = ((ProfileFile) file.get()).profile(name != null ? name : ProfileSetting.AWS_PROFILE.stringValue());
        if (kind == 1) {
            // The flag is inverted after trimming, so the value " true " gives Optional(false),
            // and a missing property stays empty.
            return profile.flatMap(p -> ((ConfigSource) p).getProperty("disable_request_compression"))
                    .map(v -> !Boolean.parseBoolean(((String) v).trim()));
        }
        // A value that is not an integer makes Integer.valueOf throw NumberFormatException instead
        // of returning empty.
        return profile.flatMap(p -> ((ConfigSource) p).getProperty("request_min_compression_size_bytes"))
                .map(v -> Integer.valueOf(((String) v).trim()));
    }
}
