/*
 * Base for client builders that normalizes a region carrying a FIPS marker before storing it.
 * applyRegion removes either marker from the region id, stores the resulting region under the
 * region key and, only when something was removed, sets the FIPS-enabled attribute to true. It
 * logs the rewrite only when the class logger's sink is enabled. Subclasses supply the signing
 * region, endpoint prefix, partition name and request hooks.
 */
package awssdk.defaults;

import attrs.ClientAttributes;
import attrs.ClientContext;

import app.builder.Modifiable;

import builders.ClientBuilderBase;

import clientkeys.ClientKey;

import app.common.CommonUtils;

import concat.StringConcat;

import diagnostics.ClassNames;
import diagnostics.LogSink;

import fips.RegionResolver;

import logs.ClassLogger;

import reader.RegionId;

import app.util.Pair2;

import java.util.Optional;

public abstract class FipsRegionBase extends ClientBuilderBase implements Modifiable {

    /**
     * Each marker is replaced by the empty string at the same index, so "fips-us-east-1" or
     * "us-east-1-fips" becomes "us-east-1" with FIPS enabled; "us-east-1" is stored unchanged, and
     * a null region stores null.
     */
    public final FipsRegionBase applyRegion(RegionId r) {
        Boolean fe = null;
        RegionId r2 = r;
        if (r != null) {
            String rid = r.value;
            String fr = CommonUtils.replaceEach(rid, fipsMarkers, fipsReplacements);
            Optional<Boolean> fr2 ;
            if (!fr.equals(rid)) {
                LogSink sl = (LogSink) logger.delegate;
                if (sl.isEnabled()) {
                    sl.log(StringConcat.of("Replacing input region ", rid, " with ", fr, " and setting fipsEnabled to true"));
                }
                r2 = RegionId.of(fr, false);
                fr2 = Optional.of(true);
            } else {
                fr2 = Optional.empty();
            }
            Pair2 fepair = new Pair2(r2, fr2);
            r2 = (RegionId) fepair.left;
            fr2 = (Optional) fepair.right;
            fe = (Boolean) fr2.orElse(null);
        }
        ClientKey key = ClientKey.REGION;
        ClientAttributes c = attributes;
        c.put(key, r2);
        // FIPS is only ever turned on here, never off: an unchanged id writes nothing under the
        // FIPS key, so any earlier value stays.
        boolean b = fe != null;
        if (b) {
            key = ClientKey.FIPS_ENABLED;
            c.put(key, fe);
        }

        return this;
    }

    public abstract String getSigningRegion();
    public abstract String getEndpointPrefix();
    public abstract String getPartitionName();
    public abstract ClientContext prepareRequest(ClientContext r);
    public abstract ClientContext finalizeRequest(ClientContext r);

    public static final ClassLogger logger;

    public final RegionResolver resolver = new RegionResolver();
    static {
        logger = new ClassLogger(ClassNames.nameOf(FipsRegionBase.class), 4);
    }

    /**
     * Index-matched with fipsReplacements, so both arrays must keep the same length.
     */
    public final static String[] fipsMarkers = new String[]{
        "fips-",
        "-fips"
    };

    public final static String[] fipsReplacements = new String[]{
        "",
        ""
    };

}
