package ok;

import app.util.p0_2;

import com.dallazo.samedayphoto.activities.ActivityUtils;

import app.model.d0_2;

import java.io.Serializable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Credentials implements dg.q_2, Serializable, cm.d_2 {

    public final String accessKeyId;
    public final String secretKey;
    public final String sessionToken;
    public final Instant expiration;

    public static final List entries;
    public static final Map entriesByName;

    static {
        // The four descriptors are built in this order. entries keeps that order, and the
        // entriesByName keys must match each descriptor's name.
        dg.n_2[] nodes = new dg.n_2[4];

        kh.c_2 commonGroup = kh.d_2.b;
        a9.y_2 accessKeyIdField = new a9.y_2(commonGroup);
        accessKeyIdField.b = "AccessKeyId";
        // AccessKeyId reads through kf.a_2 rather than PropertyExtractor, which has no selector
        // for that field.
        accessKeyIdField.e = new il.f_2(new kf.a_2(29), 8);
        accessKeyIdField.d = new p0_2(new d0_2(23), 9);
        mj.a_2 accessKeyIdLocation = new mj.a_2(12, false);
        kh.a_2 payload = kh.a_2.PAYLOAD;
        accessKeyIdLocation.c = payload;
        accessKeyIdLocation.b = "AccessKeyId";
        accessKeyIdField.r(new rh.b_2(accessKeyIdLocation));
        nodes[0] = new dg.n_2(accessKeyIdField);

        a9.y_2 secretKeyField = new a9.y_2(commonGroup);
        secretKeyField.b = "SecretKey";
        // Selectors 0, 1 and 2 here follow PropertyExtractor's table for secretKey, sessionToken
        // and expiration.
        secretKeyField.e = new il.f_2(new PropertyExtractor(0), 8);
        secretKeyField.d = new p0_2(new d0_2(24), 9);
        mj.a_2 secretKeyLocation = new mj.a_2(12, false);
        secretKeyLocation.c = payload;
        secretKeyLocation.b = "SecretKey";
        secretKeyField.r(new rh.b_2(secretKeyLocation));
        nodes[1] = new dg.n_2(secretKeyField);

        a9.y_2 sessionTokenField = new a9.y_2(commonGroup);
        sessionTokenField.b = "SessionToken";
        sessionTokenField.e = new il.f_2(new PropertyExtractor(1), 8);
        sessionTokenField.d = new p0_2(new d0_2(25), 9);
        mj.a_2 sessionTokenLocation = new mj.a_2(12, false);
        sessionTokenLocation.c = payload;
        sessionTokenLocation.b = "SessionToken";
        sessionTokenField.r(new rh.b_2(sessionTokenLocation));
        nodes[2] = new dg.n_2(sessionTokenField);

        // Only Expiration uses kh.d_2.i; the other three fields share commonGroup.
        kh.c_2 expirationGroup = kh.d_2.i;
        a9.y_2 expirationField = new a9.y_2(expirationGroup);
        expirationField.b = "Expiration";
        expirationField.e = new il.f_2(new PropertyExtractor(2), 8);
        expirationField.d = new p0_2(new d0_2(26), 9);
        mj.a_2 expirationLocation = new mj.a_2(12, false);
        expirationLocation.c = payload;
        expirationLocation.b = "Expiration";
        expirationField.r(new rh.b_2(expirationLocation));
        nodes[3] = new dg.n_2(expirationField);

        // Both tables are unmodifiable and shared by every instance and builder.
        entries = Collections.unmodifiableList(Arrays.asList(nodes));

        Map entriesMap = new HashMap();
        entriesMap.put("AccessKeyId", nodes[0]);
        entriesMap.put("SecretKey", nodes[1]);
        entriesMap.put("SessionToken", nodes[2]);
        entriesMap.put("Expiration", nodes[3]);

        entriesByName = Collections.unmodifiableMap(entriesMap);
    }

    /**
     * Copies the builder's fields once, so later builder changes leave this object unchanged.
     */
    public Credentials(final CredentialsBuilder builder) {
        this.accessKeyId = builder.accessKeyId;
        this.secretKey = builder.secretKey;
        this.sessionToken = builder.sessionToken;
        this.expiration = builder.expiration;
    }

    @Override
    public final List W() {
        return entries;
    }

    /**
     * Carries all four fields over, so building from the result gives an equal Credentials.
     */
    @Override
    public final cm.b_2 a() {
        CredentialsBuilder builder = new CredentialsBuilder();
        builder.accessKeyId = this.accessKeyId;
        builder.secretKey = this.secretKey;
        builder.sessionToken = this.sessionToken;
        builder.expiration = this.expiration;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // All four fields take part, matching hashCode, and a null field equals only null.
            return other != null && other instanceof Credentials && Objects.equals(this.accessKeyId, ((Credentials)other).accessKeyId) && Objects.equals(this.secretKey, ((Credentials)other).secretKey) && Objects.equals(this.sessionToken, ((Credentials)other).sessionToken) && Objects.equals(this.expiration, ((Credentials)other).expiration);
        }
    }

    @Override
    public final int hashCode() {
        int hash = ActivityUtils.combineHash(ActivityUtils.combineHash(ActivityUtils.combineHash(31,
                31, this.accessKeyId), 31, this.secretKey), 31, this.sessionToken);
        // Expiration's hash is added after the combined chain rather than inside it; a null
        // expiration contributes 0.
        return Objects.hashCode(this.expiration) + hash;
    }

    @Override
    public final String toString() {
        b3.a_2 text = new b3.a_2("Credentials");
        text.b( "AccessKeyId", this.accessKeyId);
        // A non-null secretKey is replaced with a fixed mask; a null one prints as null.
        text.b( "SecretKey", this.secretKey == null ? null : "*** Sensitive Data Redacted ***");
        text.b( "SessionToken", this.sessionToken);
        text.b( "Expiration", this.expiration);
        return text.c();
    }

    @Override
    public final Map v() {
        return entriesByName;
    }
}
