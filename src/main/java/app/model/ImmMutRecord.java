/*
 * An immutable request that copies the configuration, name, description, status, type, source and
 * enabled flag from a BasicRecordBuilder when it is built.
 */
package app.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request built by a BasicRecordBuilder, holding its values.
 */
public final class ImmMutRecord extends base.Request {
    /**
     * Both field tables are shared empty collections.
     */
    public static final List FIELD_LIST = Collections.emptyList();
    public static final Map FIELD_MAP = Collections.emptyMap();

    public final String name;
    public final String description;
    public final String status;
    public final String type;
    public final String source;
    public final Boolean enabled;

    public ImmMutRecord(BasicRecordBuilder builder) {
        // The configuration goes to the base.Request constructor first, because Java runs super
        // before any field assignment.
        super(builder.configuration);
        this.name = builder.name;
        this.description = builder.description;
        this.status = builder.status;
        this.type = builder.type;
        this.source = builder.source;
        this.enabled = builder.enabled;
    }
}
