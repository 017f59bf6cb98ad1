/*
 * Immutable value holding an access key id, secret key, session token and expiration, plus the
 * metadata the AWS SDK marshaller uses to read and write each of them in the request payload. A
 * static block builds four SdkField descriptors once per class load and shares them, in order and
 * by name, with CredentialsBuilder. Instances come from a CredentialsBuilder, and toBuilder()
 * copies the four values back out, so a change means copying, editing the builder and calling
 * build().
 */
package ok;

import app.util.MapBiConsumerAdapter;

import com.dallazo.samedayphoto.activities.ActivityUtils;

import app.model.DelegatingMapper;
import app.model.FieldSetter;

import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.SdkPojo;
import software.amazon.awssdk.core.protocol.MarshallLocation;
import software.amazon.awssdk.core.protocol.MarshallingType;
import software.amazon.awssdk.core.traits.LocationTrait;
import software.amazon.awssdk.utils.ToString;
import software.amazon.awssdk.utils.builder.ToCopyableBuilder;

import java.io.Serializable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Credentials implements SdkPojo, Serializable, ToCopyableBuilder<CredentialsBuilder, Credentials> {

    public final String accessKeyId;
    public final String secretKey;
    public final String sessionToken;
    public final Instant expiration;

    public static final List entries;
    public static final Map entriesByName;

    static {
        // Array order fixes the order of entries: index 0 is AccessKeyId, 1 SecretKey, 2
        // SessionToken, 3 Expiration, and entriesByName refers back to these same slots.
        SdkField[] nodes = new SdkField[4];

        MarshallingType commonGroup = MarshallingType.STRING;
        SdkField.Builder accessKeyIdField = SdkField.builder(commonGroup);
        // The getter and setter objects are the accessors the SDK calls for this member, and
        // memberName matches the PAYLOAD location name, so the member maps to a payload key of the
        // same name.
        accessKeyIdField.memberName("AccessKeyId");
        accessKeyIdField.getter(new DelegatingMapper(new kf.a_2(29), 8));
        accessKeyIdField.setter(new MapBiConsumerAdapter(new FieldSetter(23), 9));
        LocationTrait.Builder accessKeyIdLocation = LocationTrait.builder();
        // One PAYLOAD location is reused by all four traits, so every field is carried in the
        // body, not in headers or query parameters.
        MarshallLocation payload = MarshallLocation.PAYLOAD;
        accessKeyIdLocation.location(payload);
        accessKeyIdLocation.locationName("AccessKeyId");
        accessKeyIdField.traits(accessKeyIdLocation.build());
        nodes[0] = accessKeyIdField.build();

        SdkField.Builder secretKeyField = SdkField.builder(commonGroup);
        secretKeyField.memberName("SecretKey");
        // PropertyExtractor selector 0 returns Credentials.secretKey, and selectors 1 and 2 below
        // return sessionToken and expiration, so each getter's selector must match its member.
        secretKeyField.getter(new DelegatingMapper(new PropertyExtractor(0), 8));
        secretKeyField.setter(new MapBiConsumerAdapter(new FieldSetter(24), 9));
        LocationTrait.Builder secretKeyLocation = LocationTrait.builder();
        secretKeyLocation.location(payload);
        secretKeyLocation.locationName("SecretKey");
        secretKeyField.traits(secretKeyLocation.build());
        nodes[1] = secretKeyField.build();

        SdkField.Builder sessionTokenField = SdkField.builder(commonGroup);
        sessionTokenField.memberName("SessionToken");
        sessionTokenField.getter(new DelegatingMapper(new PropertyExtractor(1), 8));
        sessionTokenField.setter(new MapBiConsumerAdapter(new FieldSetter(25), 9));
        LocationTrait.Builder sessionTokenLocation = LocationTrait.builder();
        sessionTokenLocation.location(payload);
        sessionTokenLocation.locationName("SessionToken");
        sessionTokenField.traits(sessionTokenLocation.build());
        nodes[2] = sessionTokenField.build();

        // Only Expiration uses INSTANT; the other three fields share commonGroup.
        MarshallingType expirationGroup = MarshallingType.INSTANT;
        SdkField.Builder expirationField = SdkField.builder(expirationGroup);
        expirationField.memberName("Expiration");
        expirationField.getter(new DelegatingMapper(new PropertyExtractor(2), 8));
        expirationField.setter(new MapBiConsumerAdapter(new FieldSetter(26), 9));
        LocationTrait.Builder expirationLocation = LocationTrait.builder();
        expirationLocation.location(payload);
        expirationLocation.locationName("Expiration");
        expirationField.traits(expirationLocation.build());
        nodes[3] = expirationField.build();

        // entries keeps the array order, and the unmodifiable view keeps the shared list from
        // being changed by callers.
        entries = Collections.unmodifiableList(Arrays.asList(nodes));

        // Keys repeat the memberName strings, so a renamed member must change both places or
        // lookups by name miss it.
        Map entriesMap = new HashMap();
        entriesMap.put("AccessKeyId", nodes[0]);
        entriesMap.put("SecretKey", nodes[1]);
        entriesMap.put("SessionToken", nodes[2]);
        entriesMap.put("Expiration", nodes[3]);

        entriesByName = Collections.unmodifiableMap(entriesMap);
    }

    /**
     * The builder's four fields are copied with no checks, so any of them may be null.
     */
    public Credentials(final CredentialsBuilder builder) {
        this.accessKeyId = builder.accessKeyId;
        this.secretKey = builder.secretKey;
        this.sessionToken = builder.sessionToken;
        this.expiration = builder.expiration;
    }

    @Override
    public final List sdkFields() {
        return entries;
    }

    @Override
    public final CredentialsBuilder toBuilder() {
        CredentialsBuilder builder = new CredentialsBuilder();
        builder.accessKeyId = this.accessKeyId;
        builder.secretKey = this.secretKey;
        builder.sessionToken = this.sessionToken;
        builder.expiration = this.expiration;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns early; otherwise the other object must be a Credentials whose
        // four fields are all equal under Objects.equals, where two nulls count as equal.
        if (this == other) {
            return true;
        } else {
            return other != null && other instanceof Credentials && Objects.equals(this.accessKeyId, ((Credentials)other).accessKeyId) && Objects.equals(this.secretKey, ((Credentials)other).secretKey) && Objects.equals(this.sessionToken, ((Credentials)other).sessionToken) && Objects.equals(this.expiration, ((Credentials)other).expiration);
        }
    }

    @Override
    public final int hashCode() {
        // The three string fields are folded through nested ActivityUtils.hashWithSeed calls
        // starting from 31, and then expiration's hash is added, which is 0 when it is null.
        int hash = ActivityUtils.hashWithSeed(ActivityUtils.hashWithSeed(ActivityUtils.hashWithSeed(31,
                31, this.accessKeyId), 31, this.secretKey), 31, this.sessionToken);
        return Objects.hashCode(this.expiration) + hash;
    }

    @Override
    public final String toString() {
        ToString text = ToString.builder("Credentials");
        text.add("AccessKeyId", this.accessKeyId);
        // A non-null secret key prints as the redaction text and a null one prints as null, while
        // the other three fields print their values.
        text.add("SecretKey", this.secretKey == null ? null : "*** Sensitive Data Redacted ***");
        text.add("SessionToken", this.sessionToken);
        text.add("Expiration", this.expiration);
        return text.build();
    }

    @Override
    public final Map sdkFieldNameToField() {
        return entriesByName;
    }
}
