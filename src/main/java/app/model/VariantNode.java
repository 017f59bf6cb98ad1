/*
 * Builder behind every variant model. Its kind, fixed at construction, decides which of the
 * thirteen model classes the build methods create and which shared constants list and map return.
 * Each with... setter writes one of the count, index, policy, text and label fields, which are not
 * declared in this class, and returns this for chaining. Pairs and triples of setters share a
 * field, so the last call among them wins. The setters switch on kind, but every branch writes the
 * same field. toConfig, toNode, buildModel and build each create a new model on every call. Kinds
 * outside 0 to 11 map to VariantDefault.
 */
package app.model;

import app.base.Node;
import app.base.NodeBuilder;
import app.base.Policy;
import app.builder.Builder;
import app.builder.Buildable;
import app.config.Config;
import app.config.CountedBuilder;
import app.config.CounterBuilder;
import app.config.Model;

import java.util.List;
import java.util.Map;

/// Builder shared by all variants; `kind` selects the variant it describes and builds.
public final class VariantNode extends BaseModelBuilder implements Buildable, Builder {

    /**
     * Stores count and returns this as a CountedBuilder. withTotal and withCounter write the same
     * field, so calling withCount(3) and then withTotal(5) leaves count at 5, whatever the kind.
     */
    @Override
    public final CountedBuilder withCount(Integer count) {
        // Every branch makes the same assignment, so kind never changes the result here. The
        // argument is a boxed Integer, so null is stored as null.
        switch (kind) {
            case 0:
                this.count = count;
                break;
            case 1:
                this.count = count;
                break;
            case 2:
                this.count = count;
                break;
            case 3:
                this.count = count;
                break;
            case 4:
                this.count = count;
                break;
            case 5:
                this.count = count;
                break;
            case 6:
                this.count = count;
                break;
            case 7:
                this.count = count;
                break;
            case 8:
                this.count = count;
                break;
            case 9:
                this.count = count;
                break;
            case 10:
                this.count = count;
                break;
            case 11:
                this.count = count;
                break;
            // Kinds outside 0 to 11, such as 12 or -1, still store the value here, so no kind is
            // rejected.
            default:
                this.count = count;
                break;
        }
        // Returns this same builder, so chained calls keep editing one object instead of making
        // copies.
        return this;
    }

    /**
     * Writes index, the same field withIndex sets. The offset is stored unchanged, with no range
     * check, so a negative value is kept.
     */
    @Override
    public final BaseModelBuilder withOffset(int offset) {
        // As in withCount, every branch writes index, so the outcome does not depend on kind.
        switch (kind) {
            case 0:
                this.index = offset;
                break;
            case 1:
                this.index = offset;
                break;
            case 2:
                this.index = offset;
                break;
            case 3:
                this.index = offset;
                break;
            case 4:
                this.index = offset;
                break;
            case 5:
                this.index = offset;
                break;
            case 6:
                this.index = offset;
                break;
            case 7:
                this.index = offset;
                break;
            case 8:
                this.index = offset;
                break;
            case 9:
                this.index = offset;
                break;
            case 10:
                this.index = offset;
                break;
            case 11:
                this.index = offset;
                break;
            default:
                this.index = offset;
                break;
        }
        return this;
    }

    /**
     * Sets policy, the field withRule also writes. The variants copy their own policy onto a new
     * builder in builder, toBuilder and toBuilderWithCount, and a call here replaces that copied
     * value.
     */
    @Override
    public final BaseModelBuilder withPolicy(Policy policy) {
        switch (kind) {
            case 0:
                this.policy = policy;
                break;
            case 1:
                this.policy = policy;
                break;
            case 2:
                this.policy = policy;
                break;
            case 3:
                this.policy = policy;
                break;
            case 4:
                this.policy = policy;
                break;
            case 5:
                this.policy = policy;
                break;
            case 6:
                this.policy = policy;
                break;
            case 7:
                this.policy = policy;
                break;
            case 8:
                this.policy = policy;
                break;
            case 9:
                this.policy = policy;
                break;
            case 10:
                this.policy = policy;
                break;
            case 11:
                this.policy = policy;
                break;
            default:
                this.policy = policy;
                break;
        }
        return this;
    }

    /**
     * Writes text, which withName also writes. A null argument is stored as is and clears any
     * earlier value.
     */
    @Override
    public final BaseModelBuilder withText(String text) {
        switch (kind) {
            case 0:
                this.text = text;
                break;
            case 1:
                this.text = text;
                break;
            case 2:
                this.text = text;
                break;
            case 3:
                this.text = text;
                break;
            case 4:
                this.text = text;
                break;
            case 5:
                this.text = text;
                break;
            case 6:
                this.text = text;
                break;
            case 7:
                this.text = text;
                break;
            case 8:
                this.text = text;
                break;
            case 9:
                this.text = text;
                break;
            case 10:
                this.text = text;
                break;
            case 11:
                this.text = text;
                break;
            default:
                this.text = text;
                break;
        }
        return this;
    }

    /**
     * A third writer of count, besides withCount and withCounter, typed to return
     * BaseModelBuilder. A later call to either of the others overwrites this value.
     */
    @Override
    public final BaseModelBuilder withTotal(Integer total) {
        switch (kind) {
            case 0:
                this.count = total;
                break;
            case 1:
                this.count = total;
                break;
            case 2:
                this.count = total;
                break;
            case 3:
                this.count = total;
                break;
            case 4:
                this.count = total;
                break;
            case 5:
                this.count = total;
                break;
            case 6:
                this.count = total;
                break;
            case 7:
                this.count = total;
                break;
            case 8:
                this.count = total;
                break;
            case 9:
                this.count = total;
                break;
            case 10:
                this.count = total;
                break;
            case 11:
                this.count = total;
                break;
            default:
                this.count = total;
                break;
        }
        return this;
    }

    /**
     * Writes label, the field withTitle also sets, so the later of the two calls decides the
     * stored label.
     */
    @Override
    public final BaseModelBuilder withLabel(String label) {
        switch (kind) {
            case 0:
                this.label = label;
                break;
            case 1:
                this.label = label;
                break;
            case 2:
                this.label = label;
                break;
            case 3:
                this.label = label;
                break;
            case 4:
                this.label = label;
                break;
            case 5:
                this.label = label;
                break;
            case 6:
                this.label = label;
                break;
            case 7:
                this.label = label;
                break;
            case 8:
                this.label = label;
                break;
            case 9:
                this.label = label;
                break;
            case 10:
                this.label = label;
                break;
            case 11:
                this.label = label;
                break;
            default:
                this.label = label;
                break;
        }
        return this;
    }

    /**
     * Kinds 0, 1, 2 and 11 return the empty list constants of their variant classes, which reject
     * additions with UnsupportedOperationException. Kinds 3 to 10 and every other kind return the
     * LIST constant of the class matching that kind. Each call hands back the same shared
     * instance, not a copy, so a change made through one caller would be seen by all.
     */
    @Override
    public final List list() {
        switch (kind) {
            // The empty constants of kinds 0, 1, 2 and 11 all come from Collections.emptyList, so
            // they compare equal.
            case 0:
                return VariantZero.EMPTY_LIST;
            case 1:
                return VariantOne.EMPTY_LIST;
            case 2:
                return VariantTwo.EMPTY_LIST;
            case 3:
                return VariantThree.LIST;
            case 4:
                return VariantFour.LIST;
            case 5:
                return VariantFive.LIST;
            case 6:
                return VariantSix.LIST;
            case 7:
                return VariantSeven.LIST;
            case 8:
                return VariantEight.LIST;
            case 9:
                return VariantNine.LIST;
            case 10:
                return VariantTen.LIST;
            case 11:
                return VariantEleven.EMPTY_LIST;
            // Any kind besides 0 to 11, negative ones included, reads VariantDefault.LIST.
            default:
                return VariantDefault.LIST;
        }
    }

    /**
     * Creates a new model of the class picked by kind and passes this builder to its constructor.
     * Kind 11 gives a new VariantEleven, and kind 12 or -1 gives a VariantDefault. Each call makes
     * a separate object, so calling it twice gives two models.
     */
    @Override
    public final Config toConfig() {
        switch (kind) {
            case 0:
                return new VariantZero(this);
            case 1:
                return new VariantOne(this);
            case 2:
                return new VariantTwo(this);
            case 3:
                return new VariantThree(this);
            case 4:
                return new VariantFour(this);
            case 5:
                return new VariantFive(this);
            case 6:
                return new VariantSix(this);
            case 7:
                return new VariantSeven(this);
            case 8:
                return new VariantEight(this);
            case 9:
                return new VariantNine(this);
            case 10:
                return new VariantTen(this);
            case 11:
                return new VariantEleven(this);
            // Every kind outside 0 to 11 lands here, so this method yields a model for any int
            // kind.
            default:
                return new VariantDefault(this);
        }
    }

    /**
     * Mirrors list: kinds 0, 1, 2 and 11 give immutable empty maps from Collections.emptyMap.
     * Kinds 3 to 10 and the rest give the MAP constant of the chosen class, returning the same
     * instance on every call.
     */
    @Override
    public final Map map() {
        switch (kind) {
            case 0:
                return VariantZero.EMPTY_MAP;
            case 1:
                return VariantOne.EMPTY_MAP;
            case 2:
                return VariantTwo.EMPTY_MAP;
            case 3:
                return VariantThree.MAP;
            case 4:
                return VariantFour.MAP;
            case 5:
                return VariantFive.MAP;
            case 6:
                return VariantSix.MAP;
            case 7:
                return VariantSeven.MAP;
            case 8:
                return VariantEight.MAP;
            case 9:
                return VariantNine.MAP;
            case 10:
                return VariantTen.MAP;
            case 11:
                return VariantEleven.EMPTY_MAP;
            default:
                return VariantDefault.MAP;
        }
    }

    /**
     * Another writer of count, alongside withCount and withTotal, returning this as a
     * CounterBuilder. Every branch performs the same assignment.
     */
    @Override
    public final CounterBuilder withCounter(Integer counter) {
        switch (kind) {
            case 0:
                this.count = counter;
                break;
            case 1:
                this.count = counter;
                break;
            case 2:
                this.count = counter;
                break;
            case 3:
                this.count = counter;
                break;
            case 4:
                this.count = counter;
                break;
            case 5:
                this.count = counter;
                break;
            case 6:
                this.count = counter;
                break;
            case 7:
                this.count = counter;
                break;
            case 8:
                this.count = counter;
                break;
            case 9:
                this.count = counter;
                break;
            case 10:
                this.count = counter;
                break;
            case 11:
                this.count = counter;
                break;
            default:
                this.count = counter;
                break;
        }
        return this;
    }

    /**
     * Writes index, as withOffset does, returning this as a NodeBuilder. A later call to either
     * method overwrites the value.
     */
    @Override
    public final NodeBuilder withIndex(int index) {
        switch (kind) {
            case 0:
                this.index = index;
                break;
            case 1:
                this.index = index;
                break;
            case 2:
                this.index = index;
                break;
            case 3:
                this.index = index;
                break;
            case 4:
                this.index = index;
                break;
            case 5:
                this.index = index;
                break;
            case 6:
                this.index = index;
                break;
            case 7:
                this.index = index;
                break;
            case 8:
                this.index = index;
                break;
            case 9:
                this.index = index;
                break;
            case 10:
                this.index = index;
                break;
            case 11:
                this.index = index;
                break;
            default:
                this.index = index;
                break;
        }
        return this;
    }

    /**
     * Writes text, as withText does, so the later of the two calls decides the stored value.
     */
    @Override
    public final NodeBuilder withName(String name) {
        switch (kind) {
            case 0:
                this.text = name;
                break;
            case 1:
                this.text = name;
                break;
            case 2:
                this.text = name;
                break;
            case 3:
                this.text = name;
                break;
            case 4:
                this.text = name;
                break;
            case 5:
                this.text = name;
                break;
            case 6:
                this.text = name;
                break;
            case 7:
                this.text = name;
                break;
            case 8:
                this.text = name;
                break;
            case 9:
                this.text = name;
                break;
            case 10:
                this.text = name;
                break;
            case 11:
                this.text = name;
                break;
            default:
                this.text = name;
                break;
        }
        return this;
    }

    /**
     * Writes policy, as withPolicy does. It replaces any policy a variant copied in when it
     * created this builder.
     */
    @Override
    public final NodeBuilder withRule(Policy rule) {
        switch (kind) {
            case 0:
                this.policy = rule;
                break;
            case 1:
                this.policy = rule;
                break;
            case 2:
                this.policy = rule;
                break;
            case 3:
                this.policy = rule;
                break;
            case 4:
                this.policy = rule;
                break;
            case 5:
                this.policy = rule;
                break;
            case 6:
                this.policy = rule;
                break;
            case 7:
                this.policy = rule;
                break;
            case 8:
                this.policy = rule;
                break;
            case 9:
                this.policy = rule;
                break;
            case 10:
                this.policy = rule;
                break;
            case 11:
                this.policy = rule;
                break;
            default:
                this.policy = rule;
                break;
        }
        return this;
    }

    /**
     * Writes label, as withLabel does, whatever the kind.
     */
    @Override
    public final NodeBuilder withTitle(String title) {
        switch (kind) {
            case 0:
                this.label = title;
                break;
            case 1:
                this.label = title;
                break;
            case 2:
                this.label = title;
                break;
            case 3:
                this.label = title;
                break;
            case 4:
                this.label = title;
                break;
            case 5:
                this.label = title;
                break;
            case 6:
                this.label = title;
                break;
            case 7:
                this.label = title;
                break;
            case 8:
                this.label = title;
                break;
            case 9:
                this.label = title;
                break;
            case 10:
                this.label = title;
                break;
            case 11:
                this.label = title;
                break;
            default:
                this.label = title;
                break;
        }
        return this;
    }

    /**
     * Uses the same kind-to-class mapping as toConfig, buildModel and build, returned here as a
     * BaseModel. A new kind needs a case in all four of these and in list and map, or it quietly
     * falls to VariantDefault.
     */
    @Override
    public final BaseModel toNode() {
        switch (kind) {
            case 0:
                return new VariantZero(this);
            case 1:
                return new VariantOne(this);
            case 2:
                return new VariantTwo(this);
            case 3:
                return new VariantThree(this);
            case 4:
                return new VariantFour(this);
            case 5:
                return new VariantFive(this);
            case 6:
                return new VariantSix(this);
            case 7:
                return new VariantSeven(this);
            case 8:
                return new VariantEight(this);
            case 9:
                return new VariantNine(this);
            case 10:
                return new VariantTen(this);
            case 11:
                return new VariantEleven(this);
            default:
                return new VariantDefault(this);
        }
    }

    /**
     * Same mapping again, returned as a Model. For example, a builder from VariantOne.builder has
     * kind 1 and yields a new VariantOne.
     */
    @Override
    public final Model buildModel() {
        switch (kind) {
            case 0:
                return new VariantZero(this);
            case 1:
                return new VariantOne(this);
            case 2:
                return new VariantTwo(this);
            case 3:
                return new VariantThree(this);
            case 4:
                return new VariantFour(this);
            case 5:
                return new VariantFive(this);
            case 6:
                return new VariantSix(this);
            case 7:
                return new VariantSeven(this);
            case 8:
                return new VariantEight(this);
            case 9:
                return new VariantNine(this);
            case 10:
                return new VariantTen(this);
            case 11:
                return new VariantEleven(this);
            default:
                return new VariantDefault(this);
        }
    }

    /**
     * Same mapping, returned as a Node, with a new object made on every call.
     */
    @Override
    public final Node build() {
        switch (kind) {
            case 0:
                return new VariantZero(this);
            case 1:
                return new VariantOne(this);
            case 2:
                return new VariantTwo(this);
            case 3:
                return new VariantThree(this);
            case 4:
                return new VariantFour(this);
            case 5:
                return new VariantFive(this);
            case 6:
                return new VariantSix(this);
            case 7:
                return new VariantSeven(this);
            case 8:
                return new VariantEight(this);
            case 9:
                return new VariantNine(this);
            case 10:
                return new VariantTen(this);
            case 11:
                return new VariantEleven(this);
            default:
                return new VariantDefault(this);
        }
    }

    /**
     * Builder with no parent. The 0 passed to the superclass is the same for every VariantNode;
     * only kind varies between builders.
     */
    public VariantNode(int kind) {
        super(0);
        this.kind = kind;
    }

    /**
     * Reached by the variants' builder, toBuilder and toBuilderWithCount, which cast themselves to
     * Config to select this constructor.
     */
    public VariantNode(Config parent, int kind) {
        super(parent, 0);
        this.kind = kind;
    }

    /**
     * Takes a Node parent; otherwise it matches the Config form, passing 0 up and storing kind.
     */
    public VariantNode(Node parent, int kind) {
        super(parent, 0);
        this.kind = kind;
    }

    /**
     * Final, so a builder never switches variant after construction. VariantZero, VariantOne,
     * VariantTwo and VariantEleven pass 0, 1, 2 and 11, matching the cases that build them back.
     */
    public final int kind;
}
