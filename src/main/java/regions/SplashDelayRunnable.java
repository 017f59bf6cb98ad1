package regions;

import app.logging.MixedHolder;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Endpoint metadata of one service: its endpoint host for a region and tags.
 */
public final class SplashDelayRunnable {
    public final String prefix;
    public final MixedHolder options;

    private SplashDelayRunnable(String prefix, MixedHolder options) {
        this.prefix = prefix;
        this.options = options;
    }

    public static SplashDelayRunnable of(Object prefix) {
        return new SplashDelayRunnable((String) prefix, null);
    }

    public SplashDelayRunnable withOptions(MixedHolder options) {
        return new SplashDelayRunnable(prefix, options);
    }

    /**
     * "prefix.region.amazonaws.com"; the fips tag adds "-fips" to the prefix, the dualstack tag
     * takes the domain "api.aws". China regions use "amazonaws.com.cn".
     */
    public URI resolve(EndpointParams params) {
        String region = params.region.id;
        boolean fips = params.tags.contains(ProductTypeChecks.FIPS);
        boolean dualstack = params.tags.contains(ProductTypeChecks.DUALSTACK);
        String domain = region.startsWith("cn-") ? (dualstack ? "api.amazonwebservices.com.cn" : "amazonaws.com.cn")
                : (dualstack ? "api.aws" : "amazonaws.com");
        return URI.create(prefix + (fips ? "-fips" : "") + "." + region + "." + domain);
    }

    /**
     * No region list is kept, so none is named.
     */
    public List validRegions() {
        return Collections.emptyList();
    }
}
