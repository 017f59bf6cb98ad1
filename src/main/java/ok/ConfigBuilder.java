package ok;

import base.b_2;
import base.d_2;
import base.f_2;
import app.model.l0_2;

import java.util.List;
import java.util.Map;

public final class ConfigBuilder extends l0_2 implements dg.q_2, cm.b_2 {

    public String name;
    public String description;
    public Map properties;


    public ConfigBuilder() {
    }

    public ConfigBuilder(d_2 parent) {
        super(parent);
    }

    @Override
    public final List W() {
        return Config.entries;
    }

    /**
     * build() and build_2() each create a new Config from the current fields.
     */
    @Override
    public final d_2 build() {
        return new Config(this);
    }

    @Override
    public final b_2 h(final f_2 info) {
        // Stores info in the inherited field a and returns this for chaining.
        this.a = info;
        return this;
    }

    @Override
    public final Map v() {
        return Config.entriesByName;
    }

    @Override
    public final Object build_2() {
        return new Config( this);
    }

}
