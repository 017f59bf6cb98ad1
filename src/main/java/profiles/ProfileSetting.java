/*
 * Holds the shared Setting built from "aws.profile", "AWS_PROFILE" and "default".
 */
package profiles;

import util.Setting;

public final class ProfileSetting {
    public static final Setting AWS_PROFILE = new Setting("aws.profile", "AWS_PROFILE", "default");
}
