package ok;

import java.time.Instant;
import java.util.List;
import java.util.Map;

public final class CredentialsBuilder implements dg.q_2, cm.b_2 {
    public String accessKeyId;
    public String secretKey;
    public String sessionToken;
    public Instant expiration;

    @Override
    public final List W() {
        return Credentials.entries;
    }

    /**
     * Each call returns a new Credentials holding the current field values; later changes here do
     * not reach it.
     */
    @Override
    public final Object build_2() {
        return new Credentials(this);
    }

    @Override
    public final Map v() {
        return Credentials.entriesByName;
    }
}
