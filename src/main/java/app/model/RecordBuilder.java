/*
 * A mutable builder for ArgumentChecks with many public fields. Callers assign the fields, and
 * build or buildObject then passes the builder to a new ArgumentChecks. fieldList and fieldMap
 * expose the static schema of ArgumentChecks. The attributes field has its own setter, which
 * stores an unmodifiable, insertion-ordered copy, or the shared collect.DefaultMap.INSTANCE for
 * null or default input. Assigning attributes directly skips that copy, so the built object then
 * holds whatever map was assigned.
 */
package app.model;

import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.builder.Builder;

/**
 * Implementation of builder
 */
public final class RecordBuilder extends BaseRecord implements schema.FieldSchema, Builder {
    public String name;
    public String description;
    public String status;
    public String type;
    public String source;
    public String identifier;
    public Long size;
    public String owner;
    public String version;
    public String title;
    public String label;
    public String category;

    public String format;

    public String mode;

    public String path;

    public Instant createdAt;

    public String target;

    public String reason;

    public String code;

    public String message;

    public String key;

    public String parent;

    public String endpoint;

    public Long count;

    /**
     * Set this through setAttributes so the stored map is either a private unmodifiable copy or
     * the shared default.
     */
    public Map attributes;

    public String scope;

    public String channel;

    public String language;

    public String locale;

    public String encoding;

    public String checksum;

    public String origin;

    public String destination;

    public Boolean enabled;

    public String summary;

    public String comment;

    public String tag;

    public Instant updatedAt;

    public String role;

    public String policy;

    // The fields IndexedSetter and FieldSetter write.
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    public String eighthText;
    public String ninthText;
    public String tenthText;
    public String eleventhText;
    public String twelfthText;
    public String thirteenthText;
    public String fourteenthText;
    public String fifteenthText;
    public String sixteenthText;
    public String seventeenthText;
    public String eighteenthText;
    public String nineteenthText;
    public String twentiethText;
    public String twentyFirstText;
    public String twentySecondText;
    public String twentyThirdText;
    public String twentyFourthText;
    public String twentyFifthText;
    public String twentySixthText;
    public String twentySeventhText;
    public Long firstNumber;
    public Long secondNumber;
    public Boolean flag;
    public Instant timestamp;

    /** Construct new (mutable) instance */
    public RecordBuilder() {
    }

    /**
     * Construct new pre-initialized builder
     * @param base base
     */
    public RecordBuilder(final base.Request base) { super(base); }

    @Override
    public final base.RequestBuilder withConfiguration(final base.RequestConfiguration base) {
        // Stores the configuration in the inherited configuration field and returns this for
        // chaining.
        this.configuration = base;
        return this;
    }

        @Override
        public final  List	fieldList() {	return ArgumentChecks.FIELD_LIST;}
        @Override
        public final base.Request build() {
            // A new ArgumentChecks is created on each call, so repeated builds give separate
            // objects from the builder's state at that moment.
            return new ArgumentChecks(this);	}
        @Override
        public final Object buildObject() {
            return new ArgumentChecks(this);	}
        @Override
        public final  Map	fieldMap() {	return ArgumentChecks.FIELD_MAP;}

    /** Stores an unmodifiable copy, or the shared default map for null or an already default map. */
    public final void setAttributes(final Map v) {
        Map copy;
        // Any DefaultMap input, and null, is replaced by the single INSTANCE, so every default
        // attributes value stored here is the same object.
        if (null != v && !(v instanceof collect.DefaultMap)) {
            // The initial capacity is v.size(), so a map of, say, 10 entries is copied without
            // resizing, and LinkedHashMap keeps the order in which forEach hands entries over.
            LinkedHashMap entries = new LinkedHashMap<>(v.size());
            // EntryCopier receives each key and value of v with entries as its target.
            v.forEach(new EntryCopier(entries, 0));
            // The wrapper makes later writes through attributes throw
            // UnsupportedOperationException. Because entries is a new map, later structural
            // changes to v do not reach it.
            copy = Collections.unmodifiableMap(entries);
        } else {
            copy = collect.DefaultMap.INSTANCE;
        }
        this.attributes = copy;
    }
}
