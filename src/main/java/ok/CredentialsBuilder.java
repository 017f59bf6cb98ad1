/*
 * Mutable holder for the four Credentials values. build() makes a new Credentials from the current
 * fields, so one builder can produce several instances, and field metadata comes from Credentials'
 * shared static tables.
 */
package ok;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.core.SdkPojo;
import software.amazon.awssdk.utils.builder.CopyableBuilder;

public final class CredentialsBuilder implements SdkPojo, CopyableBuilder<CredentialsBuilder, Credentials> {
    public String accessKeyId;
    public String secretKey;
    public String sessionToken;
    public Instant expiration;

    @Override
    public final List sdkFields() {
        return Credentials.entries;
    }

    @Override
    public final Credentials build() {
        return new Credentials(this);
    }

    @Override
    public final Map sdkFieldNameToField() {
        return Credentials.entriesByName;
    }
}
