package app.model;

import java.util.Collections;
import java.util.List;

/**
 * A model of listed values. FIELDS lists its fields.
 */
public final class ListedModel {
    public static final List FIELDS = Collections.emptyList();
}
