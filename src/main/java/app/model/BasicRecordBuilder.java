/*
 * A mutable builder whose six public fields are assigned directly and then copied into an
 * ImmMutRecord. Both build and buildObject create a new ImmMutRecord from this builder on every
 * call. fieldList and fieldMap return that record's static FIELD_LIST and FIELD_MAP, so the
 * builder and the built type share one field schema.
 */
package app.model;

import java.util.List;
import java.util.Map;

import app.builder.Builder;

/**
 * Implementation of builder
 */
public final class BasicRecordBuilder extends BaseRecord implements schema.FieldSchema, Builder {
    public String name;
    public String description;
    public String status;
    public String type;
    public String source;
    public Boolean enabled;

    /** Construct new (mutable) instance */
    public BasicRecordBuilder() {
    }

    /**
     * Construct new pre-initialized builder
     * @param base base
     */
    public BasicRecordBuilder(final base.Request base) { super(base); }

    @Override
    public final base.RequestBuilder withConfiguration(final base.RequestConfiguration base) {
        // Stores the configuration in the inherited configuration field and returns this, so calls
        // can be chained before build.
        this.configuration = base;
        return this;
    }

        @Override
        public final  List	fieldList() {	return ImmMutRecord.FIELD_LIST;}
        @Override
        public final base.Request build() {
            // Each call makes a separate ImmMutRecord from the current field values, so the
            // builder can be changed and built again.
            return new ImmMutRecord(this);	}
        @Override
        public final Object buildObject() {
            return new ImmMutRecord(this);	}
        @Override
        public final  Map	fieldMap() {	return ImmMutRecord.FIELD_MAP;}

}
