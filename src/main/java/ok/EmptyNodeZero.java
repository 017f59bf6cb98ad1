/*
 * Content-free node of kind 0: it exposes empty immutable collections through W() and v() and
 * turns itself back into a VariantBuilder of kind 0 through a(), d(), g_3(), h() and
 * createTypeOne(). The createTypeOne() override is what TypedNode's toBuilder() family reaches
 * when the node kind is 0.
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

public final class EmptyNodeZero extends TypedNode implements cm.d_2 {

    public static final List emptyList = Collections.EMPTY_LIST;
    public static final Map emptyMap = Collections.EMPTY_MAP;

    public EmptyNodeZero(b_2 parent, int kind) {
        super(parent, kind);
    }

    @Override
    public List W() {
        return emptyList;
    }

    @Override
    public cm.b_2 a() {
        VariantBuilder variant = new VariantBuilder((p_2) this, 0);
        // Only a(), d() and g_3() carry this node's e over, storing it in the new builder's p.
        variant.p = this.e;
        return variant;
    }

    @Override
    public j_2 d() {
        j0_2 variant = new VariantBuilder((p_2) this, 0);
        variant.p = this.e;
        return variant;
    }

    @Override
    public n_2 g_3() {
        j0_2 variant = new VariantBuilder((p_2) this, 0);
        variant.p = this.e;
        return variant;
    }

    @Override
    public b_2 h() {
        return new VariantBuilder(this, 0);
    }

    @Override
    public j0_2 createTypeOne() { return new VariantBuilder(this, 0); }

    @Override
    public Map v() {
        return emptyMap;
    }

}
