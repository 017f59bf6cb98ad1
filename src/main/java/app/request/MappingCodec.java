/*
 * Stores one value in a map as two entries and rebuilds it on read. put writes the raw value under
 * PRIMARY_ATTRIBUTE and folds it into the existing SECONDARY_ATTRIBUTE entry through writeMapping;
 * get hands both entries to readMapping. putIfMissing writes only when get yields null.
 */
package app.request;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class MappingCodec implements MappingStore {

    public final ConfigSupplier primaryKey;
    public final ConfigSupplier secondaryKey;
    /**
     * With the two-argument constructor both mappers start null, so they must be assigned before
     * get or put.
     */
    public app.config.ConfigValueMapper readMapping;
    public app.config.ConfigValueMapper writeMapping;

    public MappingCodec(ConfigSupplier configSupplier, ConfigSupplier configSupplier2) {
        this.primaryKey = configSupplier;
        this.secondaryKey = configSupplier2;
    }

    public MappingCodec(MappingCodec mappingCodec) {
        this.primaryKey = mappingCodec.primaryKey;
        this.secondaryKey = mappingCodec.secondaryKey;
        app.config.ConfigValueMapper readMapping = mappingCodec.readMapping;
        AppUtils.checkNotNullNamed(readMapping, "readMapping");
        this.readMapping = readMapping;
        app.config.ConfigValueMapper writeMapping = mappingCodec.writeMapping;
        AppUtils.checkNotNullNamed(writeMapping, "writeMapping");
        this.writeMapping = writeMapping;
    }

    @Override // app.request.MappingStore
    public void putIfMissing(HashMap map, attributes.AttributeValue value) {
        if (get(map) == null) {
            put(map, value);
        }
    }

    @Override // app.request.MappingStore
    public void put(Map map, Object obj) {
        // Each getClass() call throws NullPointerException on a null supplier; a null secondaryKey
        // fails only after the primary entry is already written.
        this.primaryKey.getClass();
        map.put(AttributeKeys.PRIMARY_ATTRIBUTE, obj);
        this.secondaryKey.getClass();
        // compute passes the current secondary entry (null if absent) and the new value to
        // writeMapping; a null result removes that entry.
        map.compute(AttributeKeys.SECONDARY_ATTRIBUTE, new SwitchingBiFunction(1, this, obj));
    }

    @Override // app.request.MappingStore
    public Object get(Map map) {
        app.config.ConfigValueMapper configValueMapper = this.readMapping;
        this.primaryKey.getClass();
        Object obj = map.get(AttributeKeys.PRIMARY_ATTRIBUTE);
        this.secondaryKey.getClass();
        return configValueMapper.apply(obj, map.get(AttributeKeys.SECONDARY_ATTRIBUTE));
    }
}
