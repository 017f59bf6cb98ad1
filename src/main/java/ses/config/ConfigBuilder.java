/*
 * Builds one of ten template types from a single builder, choosing the type by the final kind
 * field: kinds 0 to 8 give ConfigTemplate, QuotaTemplate, DaemonThreadSource, StatusTemplate,
 * ListingTemplate, StatisticsTemplate, RegionTemplate, ScheduleTemplate and SummaryTemplate, and
 * any other kind gives ReportTemplate. buildModel, buildNode, create and build share that mapping
 * and pass this builder and the value 1 to the chosen constructor. The chained setters store
 * number, optionalNumber, firstText, secondText and settings on inherited fields and return this,
 * and each does the same in every branch. fields and fieldsByName return the chosen type's static
 * collections.
 */
package ses.config;

import app.base.Entity;
import app.base.EntityBuilder;
import app.base.Model;
import app.base.ModelBuilder;
import app.builder.Builder;
import app.core.Buildable;
import app.core.BuildableBuilder;
import app.core.Settings;
import app.field.FieldContainer;
import app.model.NodeBuilder;
import ok.TypedNode;
import java.util.List;
import java.util.Map;

/**
 * Both the class and kind are final, so a given instance produces the same template type from
 * every factory call and reports the same field collections.
 */
public final class ConfigBuilder extends NodeBuilder implements FieldContainer, Builder {

    // selects which template this builder produces
    public final  int kind;

    /**
     * Each call constructs a fresh template, so two calls give two distinct objects that both
     * receive this builder. Example: kind 6 yields new RegionTemplate(this, 1), and kind 9 has no
     * case and yields a ReportTemplate.
     */
    @Override
    public final Model buildModel() {
      // No case handles negative values, so kind -1 also falls through to default.
      switch (kind) {
        // ConfigTemplate's conversion methods create builders with kind 0, so converting a
        // ConfigTemplate to a builder and building again gives a ConfigTemplate.
        case 0:
        {
            // Every factory passes 1 as the second constructor argument, whatever the kind.
            return new ConfigTemplate(this, 1);
        }
        case 1:
        {
            return new QuotaTemplate(this, 1);
        }
        case 2:
        {
            return new DaemonThreadSource(this, 1);
        }
        case 3:
        {
            return new StatusTemplate(this, 1);
        }
        case 4:
        {
            return new ListingTemplate(this, 1);
        }
        case 5:
        {
            return new StatisticsTemplate(this, 1);
        }
        // RegionTemplate converts back with kind 6, which keeps the round trip on the same type.
        case 6:
        {
            return new RegionTemplate(this, 1);
        }
        // ScheduleTemplate converts back with kind 7 in the same way.
        case 7:
        {
            return new ScheduleTemplate(this, 1);
        }
        // Kind 8 is the last explicit case, and 9 and above go to default.
        case 8:

        {
            return new SummaryTemplate(this, 1);
        }

        // Any kind outside 0 to 8 lands here, so an unexpected kind yields a ReportTemplate
        // instead of an exception.
        default:
        {
            return new ReportTemplate(this, 1);
        }

      }

    }

    /**
     * Same mapping as buildModel, typed as TypedNode. Adding a kind means changing this switch
     * together with buildModel, create, build, fields and fieldsByName. Otherwise the factory
     * methods and the field lookups would disagree for that kind.
     */
    @Override
    public final TypedNode buildNode() {
      // kind is final and cannot change between calls, so buildNode and buildModel agree for one
      // instance.
      switch (kind) {
        case 0:
        {
            return new ConfigTemplate(this, 1);
        }
        case 1:
        {
            return new QuotaTemplate(this, 1);
        }
        case 2:
        {
            return new DaemonThreadSource(this, 1);
        }
        case 3:
        {
            return new StatusTemplate(this, 1);
        }
        case 4:
        {
            return new ListingTemplate(this, 1);
        }
        case 5:
        {
            return new StatisticsTemplate(this, 1);
        }
        case 6:
        {
            return new RegionTemplate(this, 1);
        }
        case 7:
        {
            return new ScheduleTemplate(this, 1);
        }
        case 8:

        {
            return new SummaryTemplate(this, 1);
        }

        default:
        {
            return new ReportTemplate(this, 1);
        }

      }

    }

    /**
     * Returns the selected type's static emptyList itself, not a copy, so every builder and
     * instance of that type shares it. For kinds 0, 6 and 7 this is Collections.EMPTY_LIST, which
     * throws UnsupportedOperationException on any change.
     */
    @Override
    public final List fields() {
      // The cases here must mirror the factory switches line for line.
      switch (kind) {
        case 0:
        {
            // Kind 0 reads ConfigTemplate.emptyList, an empty immutable list.
            return ConfigTemplate.emptyList;
        }
        case 1:
        {
            return QuotaTemplate.emptyList;
        }
        case 2:
        {
            return DaemonThreadSource.emptyList;
        }
        case 3:
        {
            return StatusTemplate.emptyList;
        }
        case 4:
        {
            return ListingTemplate.emptyList;
        }
        case 5:
        {
            return StatisticsTemplate.emptyList;
        }
        case 6:
        {
            return RegionTemplate.emptyList;
        }
        case 7:
        {
            return ScheduleTemplate.emptyList;
        }
        case 8:

        {
            return SummaryTemplate.emptyList;
        }

        // Kinds outside 0 to 8 read ReportTemplate's list, matching the type the factory methods
        // build for them.
        default:
        {
            return ReportTemplate.emptyList;
        }

      }

    }

    /**
     * Stores number in the inherited optionalNumber field. Every branch performs the same write,
     * so the result does not depend on kind, and a null Integer is stored as given.
     */
    @Override
    public final EntityBuilder assignOptionalNumber(Integer number) {
      switch (kind) {
        case 0:
        {
          this.optionalNumber = number;
          // Returns the builder itself, typed as EntityBuilder, so further setters can be chained
          // on the same object.
          return this;
        }
        case 1:
        {
          this.optionalNumber = number;
          return this;
        }
        case 2:
        {
          this.optionalNumber = number;
          return this;
        }
        case 3:
        {
          this.optionalNumber = number;
          return this;
        }
        case 4:
        {
          this.optionalNumber = number;
          return this;
        }
        case 5:
        {
          this.optionalNumber = number;
          return this;
        }
        case 6:
        {
          this.optionalNumber = number;
          return this;
        }
        case 7:
        {
          this.optionalNumber = number;
          return this;
        }
        case 8:

        {
          this.optionalNumber = number;
          return this;
        }

        default:
        {
          // The default branch makes the same write, so even an out-of-range kind stores the
          // value.
          this.optionalNumber = number;
          return this;
        }

      }

    }

    /**
     * This is one of three methods that write optionalNumber, along with assignOptionalNumber and
     * setOptionalNumber. They differ only in return type, so whichever runs last decides the
     * stored value.
     */
    @Override
    public final ModelBuilder useOptionalNumber(Integer number) {
      switch (kind) {
        case 0:
        {
          this.optionalNumber = number;
          return this;
        }
        case 1:
        {
          this.optionalNumber = number;
          return this;
        }
        case 2:
        {
          this.optionalNumber = number;
          return this;
        }
        case 3:
        {
          this.optionalNumber = number;
          return this;
        }
        case 4:
        {
          this.optionalNumber = number;
          return this;
        }
        case 5:
        {
          this.optionalNumber = number;
          return this;
        }
        case 6:
        {
          this.optionalNumber = number;
          return this;
        }
        case 7:
        {
          this.optionalNumber = number;
          return this;
        }
        case 8:

        {
          this.optionalNumber = number;
          return this;
        }

        default:
        {
          this.optionalNumber = number;
          return this;
        }

      }

    }

    /**
     * Writes the inherited firstText field, as withFirstText does. Calling both leaves the later
     * text in place, and null is stored unchanged.
     */
    @Override
    public final NodeBuilder setFirstText(String text) {
      switch (kind) {
        case 0:
        {
          this.firstText = text;
          return this;
        }
        case 1:
        {
          this.firstText = text;
          return this;
        }
        case 2:
        {
          this.firstText = text;
          return this;
        }
        case 3:
        {
          this.firstText = text;
          return this;
        }
        case 4:
        {
          this.firstText = text;
          return this;
        }
        case 5:
        {
          this.firstText = text;
          return this;
        }
        case 6:
        {
          this.firstText = text;
          return this;
        }
        case 7:
        {
          this.firstText = text;
          return this;
        }
        case 8:

        {
          this.firstText = text;
          return this;
        }

        default:
        {
          this.firstText = text;
          return this;
        }

      }

    }

    /**
     * Writes the primitive number field, which withNumber also writes. Being an int, it cannot be
     * null, unlike optionalNumber.
     */
    @Override
    public final NodeBuilder setNumber(int number) {
      switch (kind) {
        case 0:
        {
          this.number = number;
          return this;
        }
        case 1:
        {
          this.number = number;
          return this;
        }
        case 2:
        {
          this.number = number;
          return this;
        }
        case 3:
        {
          this.number = number;
          return this;
        }
        case 4:
        {
          this.number = number;
          return this;
        }
        case 5:
        {
          this.number = number;
          return this;
        }
        case 6:
        {
          this.number = number;
          return this;
        }
        case 7:
        {
          this.number = number;
          return this;
        }
        case 8:

        {
          this.number = number;
          return this;
        }

        default:
        {
          this.number = number;
          return this;
        }

      }

    }

    /**
     * Writes secondText, the same field withSecondText sets; switching on kind does not change the
     * outcome.
     */
    @Override
    public final NodeBuilder setSecondText(String text) {
      switch (kind) {
        case 0:
        {
          this.secondText = text;
          return this;
        }
        case 1:
        {
          this.secondText = text;
          return this;
        }
        case 2:
        {
          this.secondText = text;
          return this;
        }
        case 3:
        {
          this.secondText = text;
          return this;
        }
        case 4:
        {
          this.secondText = text;
          return this;
        }
        case 5:
        {
          this.secondText = text;
          return this;
        }
        case 6:
        {
          this.secondText = text;
          return this;
        }
        case 7:
        {
          this.secondText = text;
          return this;
        }
        case 8:

        {
          this.secondText = text;
          return this;
        }

        default:
        {
          this.secondText = text;
          return this;
        }

      }

    }

    /**
     * Stores the Settings reference as given in every branch. ConfigTemplate, RegionTemplate and
     * ScheduleTemplate assign this field directly in their conversion methods instead of calling
     * this method.
     */
    @Override
    public final NodeBuilder setSettings(Settings settings) {
      switch (kind) {
        case 0:
        {
          this.settings = settings;
          return this;
        }
        case 1:
        {
          this.settings = settings;
          return this;
        }
        case 2:
        {
          this.settings = settings;
          return this;
        }
        case 3:
        {
          this.settings = settings;
          return this;
        }
        case 4:
        {
          this.settings = settings;
          return this;
        }
        case 5:
        {
          this.settings = settings;
          return this;
        }
        case 6:
        {
          this.settings = settings;
          return this;
        }
        case 7:
        {
          this.settings = settings;
          return this;
        }
        case 8:

        {
          this.settings = settings;
          return this;
        }

        default:
        {
          this.settings = settings;
          return this;
        }

      }

    }

    /**
     * The NodeBuilder-typed variant of the optionalNumber write, with the same field and the same
     * value for any kind.
     */
    @Override
    public final NodeBuilder setOptionalNumber(Integer number) {
      switch (kind) {
        case 0:
        {
          this.optionalNumber = number;
          return this;
        }
        case 1:
        {
          this.optionalNumber = number;
          return this;
        }
        case 2:
        {
          this.optionalNumber = number;
          return this;
        }
        case 3:
        {
          this.optionalNumber = number;
          return this;
        }
        case 4:
        {
          this.optionalNumber = number;
          return this;
        }
        case 5:
        {
          this.optionalNumber = number;
          return this;
        }
        case 6:
        {
          this.optionalNumber = number;
          return this;
        }
        case 7:
        {
          this.optionalNumber = number;
          return this;
        }
        case 8:

        {
          this.optionalNumber = number;
          return this;
        }

        default:
        {
          this.optionalNumber = number;
          return this;
        }

      }

    }

    /**
     * Typed as BuildableBuilder but returns this same object, so setters from both families can be
     * mixed in one chain, e.g. setFirstText, then withNumber(5), then build().
     */
    @Override
    public final BuildableBuilder withNumber(int number) {
      switch (kind) {
        case 0:
        {
          this.number = number;
          return this;
        }
        case 1:
        {
          this.number = number;
          return this;
        }
        case 2:
        {
          this.number = number;
          return this;
        }
        case 3:
        {
          this.number = number;
          return this;
        }
        case 4:
        {
          this.number = number;
          return this;
        }
        case 5:
        {
          this.number = number;
          return this;
        }
        case 6:
        {
          this.number = number;
          return this;
        }
        case 7:
        {
          this.number = number;
          return this;
        }
        case 8:

        {
          this.number = number;
          return this;
        }

        default:
        {
          this.number = number;
          return this;
        }

      }

    }

    /**
     * Writes secondText like setSecondText; only the declared return type differs.
     */
    @Override
    public final BuildableBuilder withSecondText(String text) {
      switch (kind) {
        case 0:
        {
          this.secondText = text;
          return this;
        }
        case 1:
        {
          this.secondText = text;
          return this;
        }
        case 2:
        {
          this.secondText = text;
          return this;
        }
        case 3:
        {
          this.secondText = text;
          return this;
        }
        case 4:
        {
          this.secondText = text;
          return this;
        }
        case 5:
        {
          this.secondText = text;
          return this;
        }
        case 6:
        {
          this.secondText = text;
          return this;
        }
        case 7:
        {
          this.secondText = text;
          return this;
        }
        case 8:

        {
          this.secondText = text;
          return this;
        }

        default:
        {
          this.secondText = text;
          return this;
        }

      }

    }

    /**
     * Same settings write as setSettings, returned as BuildableBuilder.
     */
    @Override
    public final BuildableBuilder withSettings(Settings settings) {
      switch (kind) {
        case 0:
        {
          this.settings = settings;
          return this;
        }
        case 1:
        {
          this.settings = settings;
          return this;
        }
        case 2:
        {
          this.settings = settings;
          return this;
        }
        case 3:
        {
          this.settings = settings;
          return this;
        }
        case 4:
        {
          this.settings = settings;
          return this;
        }
        case 5:
        {
          this.settings = settings;
          return this;
        }
        case 6:
        {
          this.settings = settings;
          return this;
        }
        case 7:
        {
          this.settings = settings;
          return this;
        }
        case 8:

        {
          this.settings = settings;
          return this;
        }

        default:
        {
          this.settings = settings;
          return this;
        }

      }

    }

    /**
     * Writes firstText; a later setFirstText call overwrites it.
     */
    @Override
    public final BuildableBuilder withFirstText(String text) {
      switch (kind) {
        case 0:
        {
          this.firstText = text;
          return this;
        }
        case 1:
        {
          this.firstText = text;
          return this;
        }
        case 2:
        {
          this.firstText = text;
          return this;
        }
        case 3:
        {
          this.firstText = text;
          return this;
        }
        case 4:
        {
          this.firstText = text;
          return this;
        }
        case 5:
        {
          this.firstText = text;
          return this;
        }
        case 6:
        {
          this.firstText = text;
          return this;
        }
        case 7:
        {
          this.firstText = text;
          return this;
        }
        case 8:

        {
          this.firstText = text;
          return this;
        }

        default:
        {
          this.firstText = text;
          return this;
        }

      }

    }

    /**
     * Returns the selected type's static emptyMap by reference. For kinds 0, 6 and 7 it is
     * Collections.EMPTY_MAP, which is immutable and empty, so a lookup by any name returns null.
     */
    @Override
    public final Map fieldsByName() {
      switch (kind) {
        case 0:
        {
          return ConfigTemplate.emptyMap;
        }
        case 1:
        {
          return QuotaTemplate.emptyMap;
        }
        case 2:
        {
          return DaemonThreadSource.emptyMap;
        }
        case 3:
        {
          return StatusTemplate.emptyMap;
        }
        case 4:
        {
          return ListingTemplate.emptyMap;
        }
        case 5:
        {
          return StatisticsTemplate.emptyMap;
        }
        case 6:
        {
          return RegionTemplate.emptyMap;
        }
        case 7:
        {
          return ScheduleTemplate.emptyMap;
        }
        case 8:

        {
          return SummaryTemplate.emptyMap;
        }

        // Unmatched kinds read ReportTemplate's map.
        default:
        {
          return ReportTemplate.emptyMap;
        }

      }

    }

    /**
     * Entity-typed factory using the same mapping; e.g. kind 2 yields a new
     * DaemonThreadSource(this, 1).
     */
    @Override
    public final Entity create() {
      switch (kind) {
        case 0:
        {
          return new ConfigTemplate(this, 1);
        }
        case 1:
        {
          return new QuotaTemplate(this, 1);
        }
        case 2:
        {
          return new DaemonThreadSource(this, 1);
        }
        case 3:
        {
          return new StatusTemplate(this, 1);
        }
        case 4:
        {
          return new ListingTemplate(this, 1);
        }
        case 5:
        {
          return new StatisticsTemplate(this, 1);
        }
        case 6:
        {
          return new RegionTemplate(this, 1);
        }
        case 7:
        {
          return new ScheduleTemplate(this, 1);
        }
        case 8:

        {
          return new SummaryTemplate(this, 1);
        }

        default:
        {
          return new ReportTemplate(this, 1);
        }

      }

    }

    /**
     * Buildable-typed factory, again constructing a new instance per call from this builder and
     * the value 1.
     */
    @Override
    public final Buildable build() {
      switch (kind) {
        case 0:
        {
          return new ConfigTemplate(this, 1);
        }
        case 1:
        {
          return new QuotaTemplate(this, 1);
        }
        case 2:
        {
          return new DaemonThreadSource(this, 1);
        }
        case 3:
        {
          return new StatusTemplate(this, 1);
        }
        case 4:
        {
          return new ListingTemplate(this, 1);
        }
        case 5:
        {
          return new StatisticsTemplate(this, 1);
        }
        case 6:
        {
          return new RegionTemplate(this, 1);
        }
        case 7:
        {
          return new ScheduleTemplate(this, 1);
        }
        case 8:

        {
          return new SummaryTemplate(this, 1);
        }

        default:
        {
          return new ReportTemplate(this, 1);
        }

      }

    }

    /**
     * Creates a builder without a source. The superclass receives 2 for every ConfigBuilder, while
     * kind is kept here to drive all the switches.
     */
    public ConfigBuilder(int kind) {
        super(2);
        this.kind = kind;
    }

    /**
     * The templates reach this constructor through a (Model) cast, which selects this overload
     * over the Buildable one. Those callers copy settings onto the builder afterwards.
     */
    public ConfigBuilder(Model model, int kind) {
        super(model, 2);
        this.kind = kind;
    }

    /**
     * Takes a Buildable source and stores kind exactly as given, with no range check, so
     * out-of-range values later select ReportTemplate.
     */
    public ConfigBuilder(Buildable source, int kind) {
        // Passes the source to the superclass along with 2; what is taken from it is decided
        // there.
        super(source, 2);
        this.kind = kind;
    }

}
