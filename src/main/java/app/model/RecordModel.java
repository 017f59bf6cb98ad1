package app.model;

import java.util.Collections;
import java.util.List;

/**
 * A record model. FIELDS lists its fields.
 */
public final class RecordModel {
    public static final List FIELDS = Collections.emptyList();
}
