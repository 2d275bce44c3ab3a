// Stands in for the constraint solver's widget: its anchors (types 2 to 6: left, top, right, bottom,
// baseline), visibility and debug name.
package unnamed;

public class LayoutWidget {
    public final ConstraintAnchor left = new ConstraintAnchor(this, 2);
    public final ConstraintAnchor top = new ConstraintAnchor(this, 3);
    public final ConstraintAnchor right = new ConstraintAnchor(this, 4);
    public final ConstraintAnchor bottom = new ConstraintAnchor(this, 5);
    public final ConstraintAnchor baseline = new ConstraintAnchor(this, 6);
    public int visibility;
    public boolean hasBaseline;
    public String debugName;

    /** Per axis: 0 fixed, 1 wrap content, 2 match constraint, 3 match parent, 4 wrap to the parent's edges. */
    public final int[] dimensionBehaviors = new int[2];
    /** Per axis: -1 unresolved, 2 resolved against the parent. */
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int x, y, width, height;
    public int minWidth, minHeight;
    public int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
