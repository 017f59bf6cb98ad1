/*
 * Caches the result of a ValueFactory. getValue computes it on the first read and reuses it until
 * invalidate clears the flag. A read that re-enters its own computation is reported as an illegal
 * state.
 */
package app.util;

import java.util.concurrent.ExecutorService;

import awssdk.defaults.DefaultsProvider;

public final class LazyValue implements Value {
  public final ValueFactory source;
  public Object value;
  public boolean evaluated;
  public boolean evaluating = false;

  public LazyValue(ValueFactory source) {
    this.source = source;
  }

  public LazyValue(ValueFactory source, boolean evaluated, Object value) {
    this.source = source;
    this.evaluated = evaluated;
    this.value = value;
  }

  @Override
  public final void invalidate() {
    evaluated = false;
  }

  @Override
  public final void close() {
    final ResourceCloser closer = ResourceCloser.INSTANCE;
    if (value instanceof ExecutorService)
      ((ExecutorService) value).shutdown();
    else ResponseParser.closeQuietly(value);
  }

  @Override
  public final Value copy() {
    return new LazyValue(source, evaluated, value);
  }

  @Override
  public final Object getValue(ValueContext state) {
    if (!evaluated) {
      // Set only while compute runs, so a recursive read of this same value is caught instead of
      // recursing forever.
      if (evaluating) {
        DefaultsProvider.throwIllegalState("Derived key attempted to read itself");
        return null;
      }

      try {
        evaluating = true;
        value = source.compute(state);
      } finally {
        evaluating = false;
      }
      // Marked only after compute returns; if compute throws, the finally still clears evaluating
      // and the next read retries.
      evaluated = true;
    }
    return value;
  }

  @Override
  public final String toString() {
    return (evaluated) ? "Value(" + value + ")" : "Value(<<lazy>>)";
  }

  @Override
  public final ValueSnapshot peek() {
    // Unevaluated values give null here, so callers can tell "not computed" from a computed null.
    if (!evaluated)
      return null;

    return new ValueSnapshot(value);
  }
}
