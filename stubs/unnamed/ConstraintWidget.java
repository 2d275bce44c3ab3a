// Stands in for the constraint layout's ConstraintWidget as a wrap pass sets it: its anchors, dimension behaviours, resolved position and size.
package unnamed;

public class ConstraintWidget {
    public ConstraintAnchor left, top, right, bottom, baseline;
    public final int[] dimensionBehaviors = new int[2];
    /** -1 unresolved, 2 resolved against the parent. */
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int x, y, width, height;
    public int minWidth, minHeight;
    public int baselineDistance;
    public int visibility;
}
