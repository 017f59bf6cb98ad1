/*
 * Builder for the empty-node family whose kind, fixed at construction, picks which of eleven node
 * classes it creates: kinds 0 to 9 map to EmptyNodeZero through EmptyNodeNine, and every other
 * kind, negative ones included, maps to EmptyNodeTen. Setter methods store a value in an inherited
 * field and return this for chaining, the same way for every kind. The four creating methods each
 * make a new node with this builder as parent and node kind 0. As EmptyNodeZero, One and Two show,
 * the node's a(), d(), g_3(), h() and createTypeOne() then return a new builder of the same kind,
 * so the kind survives a round trip.
 */
package ok;

import app.model.j0_2;

import java.util.List;
import java.util.Map;

import lg.j_2;
import lg.l_2;
import lg.n_2;
import lg.p_2;
import pf.a_2;
import pf.b_2;
import pf.c_2;

/**
 * One object acts as j0_2, dg.q_2 and cm.b_2 at once, which is why the EmptyNode classes can
 * return the same VariantBuilder typed as cm.b_2, j_2, n_2 or b_2.
 */
public final class VariantBuilder extends j0_2 implements dg.q_2, cm.b_2 {

    // Selects which node type this builder creates
    public final int kind;

    /**
     * All three constructors pass 1 to the j0_2 constructor and differ only in the parent given;
     * kind is stored as is, with no range check.
     */
    public VariantBuilder(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * The EmptyNode a(), d() and g_3() methods cast the node to p_2 to reach this constructor.
     */
    public VariantBuilder(p_2 parent, int kind) {
        super(parent, 1);
        this.kind = kind;
    }

    /**
     * The parent is typed c_2, the type build() returns, so a built node can serve as the parent
     * of a new builder.
     */
    public VariantBuilder(c_2 parent, int kind) {
        super(parent, 1);
        this.kind = kind;
    }

    /**
     * Sets the inherited Integer field c, and every branch does the same, so kind does not change
     * the effect; a null value is stored as is. G, d_3 and o all write c and differ only in return
     * type.
     */
    @Override
    public final j_2 G(Integer value) {
        switch (kind) {
            case 0:
                c = value;
                return this;
            case 1:
                c = value;
                return this;
            case 2:
                c = value;
                return this;
            case 3:
                c = value;
                return this;
            case 4:
                c = value;
                return this;
            case 5:
                c = value;
                return this;
            case 6:
                c = value;
                return this;
            case 7:
                c = value;
                return this;
            case 8:
                c = value;
                return this;
            case 9:
                c = value;
                return this;
            default:
                c = value;
                return this;
        }
    }

    /**
     * K and x both write the inherited int field i, returning this as b_2 or j0_2 respectively;
     * any int value is accepted.
     */
    @Override
    public final b_2 K(int value) {
        switch (kind) {
            case 0:
            i = value;
            return this;
            case 1:
            i = value;
            return this;
            case 2:
            i = value;
            return this;
            case 3:
            i = value;
            return this;
            case 4:
            i = value;
            return this;
            case 5:
            i = value;
            return this;
            case 6:
            i = value;
            return this;
            case 7:
            i = value;
            return this;
            case 8:
            i = value;
            return this;
            case 9:
            i = value;
            return this;
            default:
            i = value;
            return this;
        }
    }

    /**
     * T and t both write the inherited String field e. The EmptyNode a(), d() and g_3() methods
     * copy the node's own e into a new builder's p, not into e.
     */
    @Override
    public final b_2 T(String value) {
        switch (kind) {
            case 0:
            e = value;
            return this;
            case 1:
            e = value;
            return this;
            case 2:
            e = value;
            return this;
            case 3:
            e = value;
            return this;
            case 4:
            e = value;
            return this;
            case 5:
            e = value;
            return this;
            case 6:
            e = value;
            return this;
            case 7:
            e = value;
            return this;
            case 8:
            e = value;
            return this;
            case 9:
            e = value;
            return this;
            default:
            e = value;
            return this;
        }
    }

    /**
     * Returns the same EMPTY_LIST instance held by the matching node class, so builder and node
     * return one object; it is immutable, and adding to it throws UnsupportedOperationException.
     */
    @Override
    public final List W() {
        // The switch only picks whose static field is returned; no list is allocated.
        switch (kind) {
            case 0:
                return EmptyNodeZero.emptyList;
            case 1:
                return EmptyNodeOne.emptyList;
            case 2:
                return EmptyNodeTwo.emptyList;
            case 3:
                return EmptyNodeThree.emptyList;
            case 4:
                return EmptyNodeFour.emptyList;
            case 5:
                return EmptyNodeFive.emptyList;
            case 6:
                return EmptyNodeSix.emptyList;
            case 7:
                return EmptyNodeSeven.emptyList;
            case 8:
                return EmptyNodeEight.emptyList;
            case 9:
                return EmptyNodeNine.emptyList;
            // Kind 10 and any kind outside 0 to 9 share EmptyNodeTen's list.
            default:
                return EmptyNodeTen.emptyList;
        }
    }

    /**
     * Creates a new node on each call, with this builder as parent and node kind 0, and the
     * builder's fields are left as they were. Node kind 0 sends TypedNode's toBuilder(),
     * toBuilderWithCount() and toNode() to createTypeOne(), which the EmptyNode classes override
     * to return a VariantBuilder of their own kind.
     */
    @Override
    public final p_2 c_3() {
        switch (kind) {
            case 0:
                return new EmptyNodeZero(this, 0);
            case 1:
                // Example: a builder of kind 1 takes this case and returns new EmptyNodeOne(this,
                // 0); calling toBuilder() on that node gives new VariantBuilder(node, 1).
                return new EmptyNodeOne(this, 0);
            case 2:
                return new EmptyNodeTwo(this, 0);
            case 3:
                return new EmptyNodeThree(this, 0);
            case 4:
                return new EmptyNodeFour(this, 0);
            case 5:
                return new EmptyNodeFive(this, 0);
            case 6:
                return new EmptyNodeSix(this, 0);
            case 7:
                return new EmptyNodeSeven(this, 0);
            case 8:
                return new EmptyNodeEight(this, 0);
            case 9:
                return new EmptyNodeNine(this, 0);
            // Example: kind -1 and kind 42 both land here and produce an EmptyNodeTen.
            default:
                return new EmptyNodeTen(this, 0);
        }
    }

    /**
     * d_3 is a third writer of c, typed n_2 for callers of that interface; writes by G, d_3 and o
     * overwrite one another, so the last call wins.
     */
    @Override
    public final n_2 d_3(Integer value) {
        switch (kind) {
            case 0:
                c = value;
                return this;
            case 1:
                c = value;
                return this;
            case 2:
                c = value;
                return this;
            case 3:
                c = value;
                return this;
            case 4:
                c = value;
                return this;
            case 5:
                c = value;
                return this;
            case 6:
                c = value;
                return this;
            case 7:
                c = value;
                return this;
            case 8:
                c = value;
                return this;
            case 9:
                c = value;
                return this;
            default:
                c = value;
                return this;
        }
    }

    /**
     * Stores an a_2 in the inherited field p; f and q make the same assignment and return j0_2 and
     * b_2 respectively.
     */
    @Override
    public final j0_2 f(a_2 value) {
        switch (kind) {
            case 0:
                p = value;
                return this;
            case 1:
                p = value;
                return this;
            case 2:
                p = value;
                return this;
            case 3:
                p = value;
                return this;
            case 4:
                p = value;
                return this;
            case 5:
                p = value;
                return this;
            case 6:
                p = value;
                return this;
            case 7:
                p = value;
                return this;
            case 8:
                p = value;
                return this;
            case 9:
                p = value;
                return this;
            default:
                p = value;
                return this;
        }
    }

    /**
     * Chooses the node the same way as c_3() but returns it as TypedNode; each call builds a
     * distinct node, so two calls never return the same instance.
     */
    @Override
    public final TypedNode i() {
        switch (kind) {
            case 0:
                return new EmptyNodeZero(this, 0);
            case 1:
                return new EmptyNodeOne(this, 0);
            case 2:
                return new EmptyNodeTwo(this, 0);
            case 3:
                return new EmptyNodeThree(this, 0);
            case 4:
                return new EmptyNodeFour(this, 0);
            case 5:
                return new EmptyNodeFive(this, 0);
            case 6:
                return new EmptyNodeSix(this, 0);
            case 7:
                return new EmptyNodeSeven(this, 0);
            case 8:
                return new EmptyNodeEight(this, 0);
            case 9:
                return new EmptyNodeNine(this, 0);
            default:
                return new EmptyNodeTen(this, 0);
        }
    }

    /**
     * l and r both write the inherited String field b, which is separate from the e set by t and
     * T.
     */
    @Override
    public final j0_2 l(String value) {
        switch (kind) {
            case 0:
                b = value;
                return this;
            case 1:
                b = value;
                return this;
            case 2:
                b = value;
                return this;
            case 3:
                b = value;
                return this;
            case 4:
                b = value;
                return this;
            case 5:
                b = value;
                return this;
            case 6:
                b = value;
                return this;
            case 7:
                b = value;
                return this;
            case 8:
                b = value;
                return this;
            case 9:
                b = value;
                return this;
            default:
                b = value;
                return this;
        }
    }

    /**
     * Writes c as G and d_3 do, and passing null clears any value set earlier.
     */
    @Override
    public final j0_2 o(Integer value) {
        switch (kind) {
            case 0:
                c = value;
                return this;
            case 1:
                c = value;
                return this;
            case 2:
                c = value;
                return this;
            case 3:
                c = value;
                return this;
            case 4:
                c = value;
                return this;
            case 5:
                c = value;
                return this;
            case 6:
                c = value;
                return this;
            case 7:
                c = value;
                return this;
            case 8:
                c = value;
                return this;
            case 9:
                c = value;
                return this;
            default:
                c = value;
                return this;
        }
    }

    /**
     * q writes p. The EmptyNode a(), d() and g_3() methods fill p directly when they create a
     * builder, so a later q replaces that copied value.
     */
    @Override
    public final b_2 q(a_2 value) {
        switch (kind) {
            case 0:
                p = value;
                return this;
            case 1:
                p = value;
                return this;
            case 2:
                p = value;
                return this;
            case 3:
                p = value;
                return this;
            case 4:
                p = value;
                return this;
            case 5:
                p = value;
                return this;
            case 6:
                p = value;
                return this;
            case 7:
                p = value;
                return this;
            case 8:
                p = value;
                return this;
            case 9:
                p = value;
                return this;
            default:
                p = value;
                return this;
        }
    }

    /**
     * r writes b and returns this as b_2, for chains typed by the b_2 interface.
     */
    @Override
    public final b_2 r(String value) {
        switch (kind) {
            case 0:
                b = value;
                return this;
            case 1:
                b = value;
                return this;
            case 2:
                b = value;
                return this;
            case 3:
                b = value;
                return this;
            case 4:
                b = value;
                return this;
            case 5:
                b = value;
                return this;
            case 6:
                b = value;
                return this;
            case 7:
                b = value;
                return this;
            case 8:
                b = value;
                return this;
            case 9:
                b = value;
                return this;
            default:
                b = value;
                return this;
        }
    }

    /**
     * t writes e and returns j0_2; T is the twin typed b_2.
     */
    @Override
    public final j0_2 t(String value) {
        switch (kind) {
            case 0:
                e = value;
                return this;
            case 1:
                e = value;
                return this;
            case 2:
                e = value;
                return this;
            case 3:
                e = value;
                return this;
            case 4:
                e = value;
                return this;
            case 5:
                e = value;
                return this;
            case 6:
                e = value;
                return this;
            case 7:
                e = value;
                return this;
            case 8:
                e = value;
                return this;
            case 9:
                e = value;
                return this;
            default:
                e = value;
                return this;
        }
    }

    /**
     * Mirrors W(): returns the matching class's shared EMPTY_MAP, which rejects puts.
     */
    @Override
    public final Map v() {
        switch (kind) {
            case 0:
                return EmptyNodeZero.emptyMap;
            case 1:
                return EmptyNodeOne.emptyMap;
            case 2:
                return EmptyNodeTwo.emptyMap;
            case 3:
                return EmptyNodeThree.emptyMap;
            case 4:
                return EmptyNodeFour.emptyMap;
            case 5:
                return EmptyNodeFive.emptyMap;
            case 6:
                return EmptyNodeSix.emptyMap;
            case 7:
                return EmptyNodeSeven.emptyMap;
            case 8:
                return EmptyNodeEight.emptyMap;
            case 9:
                return EmptyNodeNine.emptyMap;
            default:
                return EmptyNodeTen.emptyMap;
        }
    }

    /**
     * x writes i like K does, but is typed j0_2 so it can be chained with f, l, o and t.
     */
    @Override
    public final j0_2 x(int value) {
        switch (kind) {
            case 0:
                i = value;
                return this;
            case 1:
                i = value;
                return this;
            case 2:
                i = value;
                return this;
            case 3:
                i = value;
                return this;
            case 4:
                i = value;
                return this;
            case 5:
                i = value;
                return this;
            case 6:
                i = value;
                return this;
            case 7:
                i = value;
                return this;
            case 8:
                i = value;
                return this;
            case 9:
                i = value;
                return this;
            default:
                i = value;
                return this;
        }
    }

    /**
     * build_2 creates the same node as build(), only typed l_2.
     */
    @Override
    public final l_2 build_2() {
        switch (kind) {
            case 0:
                return new EmptyNodeZero(this, 0);
            case 1:
                return new EmptyNodeOne(this, 0);
            case 2:
                return new EmptyNodeTwo(this, 0);
            case 3:
                return new EmptyNodeThree(this, 0);
            case 4:
                return new EmptyNodeFour(this, 0);
            case 5:
                return new EmptyNodeFive(this, 0);
            case 6:
                return new EmptyNodeSix(this, 0);
            case 7:
                return new EmptyNodeSeven(this, 0);
            case 8:
                return new EmptyNodeEight(this, 0);
            case 9:
                return new EmptyNodeNine(this, 0);
            default:
                return new EmptyNodeTen(this, 0);
        }
    }

    /**
     * Each build() call returns a fresh node of this builder's kind, and the trace shown under
     * c_3() holds here as well.
     */
    @Override
    public final c_2 build() {
        switch (kind) {
            case 0:
                return new EmptyNodeZero(this, 0);
            case 1:
                return new EmptyNodeOne(this, 0);
            case 2:
                return new EmptyNodeTwo(this, 0);
            case 3:
                return new EmptyNodeThree(this, 0);
            case 4:
                return new EmptyNodeFour(this, 0);
            case 5:
                return new EmptyNodeFive(this, 0);
            case 6:
                return new EmptyNodeSix(this, 0);
            case 7:
                return new EmptyNodeSeven(this, 0);
            case 8:
                return new EmptyNodeEight(this, 0);
            case 9:
                return new EmptyNodeNine(this, 0);
            default:
                return new EmptyNodeTen(this, 0);
        }
    }
}
