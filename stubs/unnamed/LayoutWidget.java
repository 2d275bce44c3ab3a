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
}
