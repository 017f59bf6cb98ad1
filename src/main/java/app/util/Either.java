package app.util;

import java.util.Optional;

import checks.Failures;
import values.LeftValue;
import values.RightValue;

/**
 * A discriminated union type to explicitly state that either one of the instantiated generic types is present, but
 * never both at the same time.
 */
public final class Either<L, R> {
    public final Optional<L> left;
    public final Optional<R> right;

    /**
     * Creates an instance holding the given values.
     *
     * @param left the left value
     * @param right the right value
     */
    public Either(final Optional<L> left, final Optional<R> right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Creates a new Either instance with the supplied values.
     *
     * <p>At most one of the supplied values may be non-null. If both are null, Optional.empty() is returned;
     * if both are non-null, an error is raised.
     *
     * @param left the left value. A non-null left needs to be paired with a null right.
     * @param right the right value. A non-null right needs to be paired with a null left.
     * @return Instance of Either with one of the supplied values.
     */
    public static Optional<Either<LeftValue, RightValue>> create(final LeftValue left, final RightValue right) {
        if (left != null && right == null) {
            return Optional.of(new Either<>(Optional.of(left), Optional.<RightValue>empty()));
        }
        if (left == null && right != null) {
            return Optional.of(new Either<>(Optional.<LeftValue>empty(), Optional.of(right)));
        }
        if (left == null && right == null) {
            return Optional.empty();
        }
        Failures.fail("Only one of either left or right should be non-null. Got (left: %s, right: %s)",
                new Object[]{left, right});
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Either)) {
            return false;
        }
        Either<?, ?> other = (Either<?, ?>) o;
        return left.equals(other.left) && right.equals(other.right);
    }

    @Override
    public final int hashCode() {
        int hash = left.hashCode() * 31;
        return right.hashCode() + hash;
    }
}
