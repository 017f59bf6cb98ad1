package app.model;

import java.util.Collections;
import java.util.List;

/**
 * Variant 12 of the variant models. FIELDS lists its fields.
 */
public final class VariantTwelve {
    public static final List FIELDS = Collections.emptyList();
}
