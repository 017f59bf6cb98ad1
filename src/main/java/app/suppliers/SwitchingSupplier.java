package app.suppliers;

import app.logging.MixedHolder;

import profiles.Profile;
import profiles.ProfileFile;
import profiles.ProfileSetting;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Kind 1 gives the SigV4a signing region set of a type-15 holder: the system property, else the
 * environment variable, else the property of the holder's profile.
 */
public final class SwitchingSupplier implements Supplier {
    public final MixedHolder holder;
    public final int kind;

    public SwitchingSupplier(MixedHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object get() {
        String value = System.getProperty("aws.sigv4a.signing.region.set");
        if (value == null) {
            value = System.getenv("AWS_SIGV4A_SIGNING_REGION_SET");
        }
        if (value == null) {
            String name = (String) holder.secondary;
            Optional profile = ((ProfileFile) ((Supplier) holder.primary).get())
                    .profile(name == null ? ProfileSetting.AWS_PROFILE.stringValue() : name);
            value = (String) profile.flatMap(p -> ((Profile) p).getProperty("sigv4a_signing_region_set")).orElse(null);
        }
        return MixedHolder.parseCommaSet(value);
    }
}
