/*
 * TemporalQuery that converts a temporal value to an Instant; Instant.from throws
 * DateTimeException when the value lacks instant information.
 */
package app.util;

import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class InstantQuery implements TemporalQuery {
    @Override
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return Instant.from(temporalAccessor);
    }
}
