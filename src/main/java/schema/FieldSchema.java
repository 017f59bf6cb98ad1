package schema;

import java.util.List;
import java.util.Map;

/**
 * A model builder's field tables.
 */
public interface FieldSchema {
    List fieldList();

    Map fieldMap();
}
