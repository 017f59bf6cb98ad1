/*
 * Reads an SDK setting's value as the Optional string that stringValue returns.
 */
package env;

import config.SdkSetting;

import java.util.Optional;

public final class SettingReader {
    public static Optional read(SdkSetting setting) {
        return setting.stringValue();
    }
}
