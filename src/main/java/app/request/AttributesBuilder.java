/*
 * Holds an attribute map that callers can edit, then turns it into an attributes object when build
 * is called. The kind picks both the map's starting size and the type that build returns. The copy
 * constructors put a source's entries into a new map, so puts on the builder leave the source's
 * map alone.
 */
package app.request;

import extras.ExtraAttributes;

import java.util.HashMap;

// Kind 0 builds ExecutionAttributes, any other kind builds ExtraAttributes.
public final class AttributesBuilder implements app.builder.Builder {
    public final int kind;
    public final HashMap attributes;

    /**
     * Only kind 1 gets a default-sized map; every other kind, 0 included, starts with room for 32
     * entries.
     */
    public AttributesBuilder(int kind) {
        this.kind = kind;
        switch(kind) {
        default:
        	this.attributes = new HashMap<>(32);
            break;              
        case 1:
        	this.attributes = new HashMap<>();
            break;
        }
    }

	@Override
	public Object build() {
		switch (this.kind){
        
        default:
        	return new ExtraAttributes(this);
        case 0: 
        	return new ExecutionAttributes(this.attributes);
        	
        }
	}

    /**
     * A copy of ExtraAttributes gets kind 1, so build returns ExtraAttributes again; the
     * ExecutionAttributes copy below gets kind 0.
     */
    public AttributesBuilder(ExtraAttributes source) {
        this.kind = 1;
        this.attributes = new HashMap<>();
        this.attributes.putAll(source.attributes);
    }

    public AttributesBuilder(ExecutionAttributes source) {
        this.kind = 0;
        this.attributes = new HashMap<>(32);
        this.attributes.putAll(source.attributes);
    }
}
