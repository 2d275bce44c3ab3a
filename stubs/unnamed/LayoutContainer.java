// Stands in for the constraint layout's ConstraintWidgetContainer as a wrap pass reads it: its size and its dimension behaviours (0 fixed, 1 wrap, 2 match constraint, 3 match parent, 4 wrap to parent).
package unnamed;

public class LayoutContainer {
    public final int[] dimensionBehaviors = new int[2];
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
