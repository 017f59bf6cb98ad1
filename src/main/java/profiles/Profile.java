package profiles;

import java.util.Map;

/**
 * A named profile of a profile file.
 */
public final class Profile extends ConfigSource {
    public Profile(String name, Map<String, String> properties) {
        super(name, properties);
    }
}
