/*
 * Content-free node of kind 2 whose W() and v() give the shared immutable empty list and map that
 * VariantBuilder of kind 2 also returns. Its builder-creating methods all return a fresh
 * VariantBuilder(this, 2), and since createTypeOne() is replaced, toBuilder(),
 * toBuilderWithCount() and toNode() do the same when the TypedNode kind is 0.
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

public final class EmptyNodeTwo extends TypedNode implements cm.d_2 {

    public static final List emptyList = Collections.EMPTY_LIST;
    public static final Map emptyMap = Collections.EMPTY_MAP;

    public EmptyNodeTwo(b_2 parent, int kind) {
        super(parent, kind);
    }

    @Override
    public List W() {
        return emptyList;
    }

    @Override
    public cm.b_2 a() {
        VariantBuilder variant = new VariantBuilder((p_2) this, 2);
        // a(), d() and g_3() seed the builder's p from this node's e; h() and createTypeOne() do
        // not.
        variant.p = this.e;
        return variant;
    }

    @Override
    public j_2 d() {
        j0_2 variant = new VariantBuilder((p_2) this, 2);
        variant.p = this.e;
        return variant;
    }

    @Override
    public n_2 g_3() {
        j0_2 variant = new VariantBuilder((p_2) this, 2);
        variant.p = this.e;
        return variant;
    }

    @Override
    public b_2 h() {
        return new VariantBuilder(this, 2);
    }

    @Override
    public j0_2 createTypeOne() { return new VariantBuilder(this, 2); }

    @Override
    public Map v() {
        return emptyMap;
    }

}
