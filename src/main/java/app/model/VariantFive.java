package app.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Model for VariantNode kind 5; it has no fields of its own.
 */
public final class VariantFive extends BaseModel {
    public static final List LIST = Collections.emptyList();
    public static final Map MAP = Collections.emptyMap();
    public static final List FIELDS = LIST;

    public VariantFive(VariantNode builder) {
        super(builder);
    }
}
