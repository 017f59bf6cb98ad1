package app.model;

import java.util.Collections;
import java.util.List;

/**
 * A model of indexed values. FIELDS lists its fields.
 */
public final class IndexedModel {
    public static final List FIELDS = Collections.emptyList();
}
