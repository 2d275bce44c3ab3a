// Stands in for the constraint solver's virtual layout widget: the widgets it lays out and its part of a solver pass.
package unnamed;

public abstract class ViewGroupBase extends LayoutWidget {
    public LayoutWidget[] childWidgets = new LayoutWidget[0];
    public int childCount;

    /** Fixes the widget's placed sides in the system. */
    public void applyLayout(LinearSystem system, boolean rtl) {
        for (ConstraintAnchor anchor : new ConstraintAnchor[] {left, top, right, bottom}) {
            if (anchor.hasValue) {
                system.addEquality(system.createVariable(anchor), anchor.getValue());
            }
        }
    }

    public abstract void markChildrenDirty();
}
