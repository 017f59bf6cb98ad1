package app.model;

import java.util.Collections;
import java.util.List;

/**
 * A simple model. FIELDS lists its fields.
 */
public final class SimpleModel {
    public static final List FIELDS = Collections.emptyList();
}
