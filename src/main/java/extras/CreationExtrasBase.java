package extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a factory that creates a view model.
 */
public class CreationExtrasBase {
    public final Map map = new LinkedHashMap();
}
