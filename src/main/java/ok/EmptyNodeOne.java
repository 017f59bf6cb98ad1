/*
 * Content-free node of kind 1: W() and v() return shared immutable empty collections, and a(),
 * d(), g_3(), h() and createTypeOne() each create a new VariantBuilder of kind 1 with this node as
 * parent. Because createTypeOne() is overridden, a TypedNode kind of 0 makes toBuilder() and its
 * siblings return that builder.
 */
package ok;

import app.model.j0_2;

import lg.j_2;
import lg.n_2;
import lg.p_2;
import pf.b_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EmptyNodeOne extends TypedNode implements cm.d_2 {

    public static final List emptyList = Collections.EMPTY_LIST;
    public static final Map emptyMap = Collections.EMPTY_MAP;

    public EmptyNodeOne(b_2 parent, int kind) {
        super(parent, kind);
    }

    @Override
    public List W() {
        return emptyList;
    }

    @Override
    public cm.b_2 a() {
        VariantBuilder variant = new VariantBuilder((p_2) this, 1);
        // a(), d() and g_3() copy this node's e into the builder's p, while h() and
        // createTypeOne() leave p unset.
        variant.p = this.e;
        return variant;
    }

    @Override
    public j_2 d() {
        j0_2 variant = new VariantBuilder((p_2) this, 1);
        variant.p = this.e;
        return variant;
    }

    @Override
    public n_2 g_3() {
        j0_2 variant = new VariantBuilder((p_2) this, 1);
        variant.p = this.e;
        return variant;
    }

    @Override
    public b_2 h() {
        return new VariantBuilder(this, 1);
    }

    @Override
    public j0_2 createTypeOne() { return new VariantBuilder(this, 1); }

    @Override
    public Map v() {
        return emptyMap;
    }

}
