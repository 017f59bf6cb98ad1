package ok;

import app.model.j0_2;

import lg.j_2;
import lg.n_2;
import pf.b_2;
import pf.c_2;

/**
 * Kind 0 makes d(), g_3() and h() return a j0_2 built with 1. Every other kind, negative ones
 * included, uses 2. Subclasses replace all three methods.
 */
public class TypedNode extends c_2 {

    // Selects which builder variant d(), g_3() and h() create
    public final int kind;

    public TypedNode(b_2 parent, int kind) {
        super(parent);
        this.kind = kind;
    }

    @Override
    public j_2 d() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    @Override
    public n_2 g_3() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    @Override
    public b_2 h() {
        switch (kind) {
            case 0:
                return createTypeOne();
            default:
                return createTypeTwo();
        }
    }

    public j0_2 createTypeOne() { return new j0_2(this, 1); }

    public j0_2 createTypeTwo() { return new j0_2(this, 2); }

}
