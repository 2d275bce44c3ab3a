// Stands in for the constraint solver's measure record: the behaviours and sizes asked for, the strategy, and what the measurer found.
package unnamed;

public final class LayoutMetrics {
    public int horizontalBehavior, verticalBehavior;
    public int horizontalDimension, verticalDimension;
    public int measureStrategy;
    public int measuredWidth, measuredHeight, measuredBaseline;
    public boolean measuredHasBaseline, measuredNeedsSolverPass;
}
