/*
 * Holds the closed form of a SharedState together with an optional cause. Two instances are equal
 * when ConstraintWidgetHelper.areEqual reports equal causes. A null cause hashes to 0 and prints
 * as "Closed(null)".
 */
package unnamed;

public final class ClosedState extends SharedState {
    public final Throwable cause;

    public ClosedState(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ClosedState && ConstraintWidgetHelper.areEqual(this.cause, ((ClosedState)other).cause);
    }

    @Override
    public final int hashCode() {
        Throwable cause = this.cause;
        return cause == null ? 0 : cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
