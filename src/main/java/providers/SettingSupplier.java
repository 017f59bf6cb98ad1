/*
 * Looks up the sdk_ua_app_id property in the chosen profile of the profile file obtained through
 * settings.profileFile, and returns it as an Optional. The profile name is settings.value when
 * that is set, else the value of ProfileSetting.AWS_PROFILE.
 */
package providers;

import app.resources.ProfileSettings;

import profiles.ConfigSource;
import profiles.ProfileFile;
import profiles.ProfileSetting;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Kind 17 reads the app id (sdk_ua_app_id) of the profile; empty without a profile file.
 */
public final class SettingSupplier implements Supplier {
    public final ProfileSettings settings;
    public final int kind;

    public SettingSupplier(ProfileSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (settings.profileFile == null) {
            return Optional.empty();
        }
        String name = settings.value != null ? settings.value : ProfileSetting.AWS_PROFILE.stringValue();
        // Empty when the named profile is absent or lacks the key; the kind field plays no part in
        // the lookup.
        return ((ProfileFile) settings.profileFile.get()).profile(name)
                .flatMap(p -> ((ConfigSource) p).getProperty("sdk_ua_app_id"));
    }
}
