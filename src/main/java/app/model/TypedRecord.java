/*
 * A builder for TypedRecordResponse whose public fields are assigned directly. buildResponse,
 * buildResult and buildObject each construct a new TypedRecordResponse from this builder.
 * fieldList and fieldMap return that response type's static schema. It extends
 * BaseResponseBuilder, and either constructor forwards its argument to that superclass.
 */
package app.model;

import java.util.List;
import java.util.Map;

import app.builder.Builder;

/**
 * Builder for {@link TypedRecordResponse}.
 */
public final class TypedRecord extends BaseResponseBuilder implements schema.FieldSchema, Builder {
    public String status;
    public String type;
    public String source;
    public String identifier;
    public String value;
    public String owner;
    public String version;

    /** Construct new (mutable) instance */
    public TypedRecord(final int dummy) {
        // The int is passed unchanged to BaseResponseBuilder, and nothing in this class reads it.
        super(dummy);
    }

    /**
     * Construct new pre-initialized builder
     * @param base base
     */
    public TypedRecord(final BaseResponse base) { super(base); }

    /**
     * These fields have no initializers, so they start null just like the ones above. Declaring
     * them after the constructors does not change that.
     */
    public String title;
    public String label;
    public String category;
    public String format;
    public String mode;
    public String path;
    public String target;
    public Boolean enabled;
    public Long count;
    public String code;

        @Override
        public final  List	fieldList() {	return TypedRecordResponse.FIELD_LIST;}
        @Override
        public final base.Response buildResponse() {
            // buildResponse and buildResult do the same thing, so callers get a separate response
            // object from either one.
            return new TypedRecordResponse(this);	}
        @Override
        public final base.Response buildResult() {
            return new TypedRecordResponse(this);	}
        @Override
        public final  Map	fieldMap() {	return TypedRecordResponse.FIELD_MAP;}

            @Override
            public final Object buildObject() {
                // buildObject also creates its own new response, so it never returns the same
                // instance as buildResponse.
                return new TypedRecordResponse(this); }

}
