/*
 * Immutable pair of two non-null objects, equal only when both sides are equal.
 */
package app.util;

import app.reader.Item;

public final class Pair2 {
  public final Object left;
  public final Object right;

  public Pair2(Object left, Object right) {
    AppUtils.checkNotNullNamed(left, "left");
    this.left = left;
    AppUtils.checkNotNullNamed(right, "right");
    this.right = right;
  }

  public static Pair2 of(String left, Item right) {
    return new Pair2(left, right);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Pair2))
      return false;

    Pair2 other = (Pair2) obj;
    // Both sides are non-null by construction, so equals needs no null checks.
    return other.left.equals(left) && other.right.equals(right);
  }

  @Override
  public final int hashCode() {
    // Int addition wraps on overflow; swapping left and right gives the same hash even though
    // equals then differs.
    return right.hashCode() + (left.hashCode() + Pair2.class.hashCode());
  }

  @Override
  public final String toString() {
    return "Pair(left=" + left + ", right=" + right + ")";
  }
}
