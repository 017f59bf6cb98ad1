package creators;

import config.MapperSettings;

/**
 * A creator that may build instances from properties; configuring it records the settings it uses.
 */
public class CreatorCandidate {
    public Object creator;
    public MapperSettings settings;

    public void configure(MapperSettings settings) {
        this.settings = settings;
    }
}
