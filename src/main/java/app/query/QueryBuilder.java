/*
 * Fluent builder whose where, whereNot and limit calls return the builder, ending in build, which
 * yields a Query.
 */
package app.query;

import app.builder.Modifiable;

import java.util.function.Predicate;

public interface QueryBuilder extends Modifiable {
    QueryBuilder where(Predicate filter);
    QueryBuilder whereNot(Predicate filter);
    QueryBuilder limit(int count);
    Query build();
}
