/*
 * Query contract: enabled by default, convertible back to a QueryBuilder, resolvable from a
 * request or a context, ranked by priority, and able to produce a sink from a logger.
 */
package app.query;

import logging.ClassLogger;

import app.resolve.ResolveContext;
import app.resolve.ResolveRequest;
import app.resolve.ResolvedValue;

import app.sink.ResolvedSink;

public interface Query {
    default boolean isEnabled() {
        return true;
    }
    QueryBuilder toBuilder();
    ResolvedValue resolveWith(ResolveRequest request);
    ResolvedSink toSink(ClassLogger logger);
    int getPriority();
    ResolvedValue resolveInContext(ResolveContext context);
}
