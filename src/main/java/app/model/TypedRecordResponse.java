/*
 * An immutable response that copies seventeen values from a TypedRecord: fifteen text values, an
 * enabled flag and a Long count.
 */
package app.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Response built by a TypedRecord, holding its values.
 */
public final class TypedRecordResponse extends BaseResponse {
    /**
     * Both tables are shared empty collections, and Collections.emptyList and emptyMap throw if
     * anything tries to change them.
     */
    public static final List FIELD_LIST = Collections.emptyList();
    public static final Map FIELD_MAP = Collections.emptyMap();

    public final String status;
    public final String type;
    public final String source;
    public final String identifier;
    public final String value;
    public final String owner;
    public final String version;
    public final String title;
    public final String label;
    public final String category;
    public final String format;
    public final String mode;
    public final String path;
    public final String target;
    public final Boolean enabled;
    public final Long count;
    public final String code;

    /**
     * Each value is read once from the builder here, so reassigning a builder field later does not
     * change this response.
     */
    public TypedRecordResponse(TypedRecord builder) {
        this.status = builder.status;
        this.type = builder.type;
        this.source = builder.source;
        this.identifier = builder.identifier;
        this.value = builder.value;
        this.owner = builder.owner;
        this.version = builder.version;
        this.title = builder.title;
        this.label = builder.label;
        this.category = builder.category;
        this.format = builder.format;
        this.mode = builder.mode;
        this.path = builder.path;
        this.target = builder.target;
        this.enabled = builder.enabled;
        this.count = builder.count;
        this.code = builder.code;
    }
}
