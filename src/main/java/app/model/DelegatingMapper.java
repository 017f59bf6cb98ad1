/*
 * Wraps another Function and casts each input to one of 23 types before handing it on. The kind
 * value, fixed when the mapper is constructed, selects the type. As a result, the delegate only
 * ever receives an object that has already passed a cast to the expected type. The mapper keeps no
 * other state, and the delegate's result is returned unchanged.
 */
package app.model;

import java.util.function.Function;

import config.ConfigGroup;
import config.ConfigPolicy;
import config.ConfigSetting;
import config.ConfigStatus;

/** Casts the object to the type selected by kind and passes it to the delegate. */
public final class DelegatingMapper implements Function {
    /**
     * Values 0 through 21 each select one type, and any other value, including a negative one,
     * falls through to the ConfigGroup cast.
     */
    public final int kind;
    public final Function delegate;

    public DelegatingMapper(final Function delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object apply(final Object obj) {
        // A wrong input type throws ClassCastException here, before the delegate runs. For
        // example, kind 9 with an auth.Token reaches the delegate, but kind 9 with a ConfigGroup
        // throws. A null input passes any cast and reaches the delegate as null.
        return switch (kind) {
            case 0 -> delegate.apply(((ImmMutRecord)obj));
            case 1 -> delegate.apply(((DetailRecord)obj));
            case 2 -> delegate.apply(((PairRecord)obj));
            case 3 -> delegate.apply(((SplashDelayRunnable)obj));
            case 4 -> delegate.apply(((SummaryRecord)obj));
            case 5 -> delegate.apply(((ArgumentChecks)obj));
            case 6 -> delegate.apply(((TypedRecordResponse)obj));
            case 7 -> delegate.apply(((ExtendedRecord)obj));
            case 8 -> delegate.apply(((ok.Credentials)obj));
            case 9 -> delegate.apply(((auth.Token)obj));
            case 10 -> delegate.apply(((auth.Session)obj));
            case 11 -> delegate.apply(((auth.Identity)obj));
            case 12 -> delegate.apply(((config.ConfigItem)obj));
            case 13 -> delegate.apply(((config.ConfigRule)obj));
            case 14 -> delegate.apply(((config.ConfigTarget)obj));
            case 15 -> delegate.apply(((config.ConfigEntry)obj));
            case 16 -> delegate.apply(((ses.config.ConfigSetDescriptor)obj));
            case 17 -> delegate.apply(((config.ConfigOption)obj));
            case 18 -> delegate.apply(((config.ConfigValue)obj));
            case 19 -> delegate.apply(((ConfigPolicy)obj));
            case 20 -> delegate.apply(((ConfigStatus)obj));
            case 21 -> delegate.apply(((ConfigSetting)obj));
            // This branch also catches kind values that are out of range, so a wrong kind shows up
            // as a ClassCastException rather than an unmatched case.
            default -> delegate.apply(((ConfigGroup)obj));
        };
    }
}
