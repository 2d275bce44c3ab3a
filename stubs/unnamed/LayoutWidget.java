// Stands in for the constraint solver's widget: its anchors (types 2 to 6: left, top, right, bottom,
// baseline), size, match rules, visibility, debug name and the flags of the direct resolution pass.
package unnamed;

import android.view.View;

public class LayoutWidget {
    public final ConstraintAnchor left = new ConstraintAnchor(this, 2);
    public final ConstraintAnchor top = new ConstraintAnchor(this, 3);
    public final ConstraintAnchor right = new ConstraintAnchor(this, 4);
    public final ConstraintAnchor bottom = new ConstraintAnchor(this, 5);
    public final ConstraintAnchor baseline = new ConstraintAnchor(this, 6);
    public final ConstraintAnchor leftAnchor = left, topAnchor = top, rightAnchor = right, bottomAnchor = bottom;
    public final ConstraintAnchor anchorLeft = left, anchorTop = top, anchorRight = right, anchorBottom = bottom, anchorBaseline = baseline;
    public LayoutWidget parent;
    public View companionView;
    public int visibility;
    public boolean hasBaseline;
    public String debugName;

    /** Per axis: 1 fixed, 2 wrap content, 3 match constraint, 4 match parent. */
    public final int[] dimensionBehaviors = new int[2];
    /** Per axis: -1 unresolved, 2 resolved against the parent. */
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int x, y, width, height;
    public int minWidth, minHeight;
    public int baselineDistance;
    public int maxWidth, maxHeight;
    /** Per axis, how a match-constraint size is taken: 0 the span, 1 wrap, 2 a percent, 3 the ratio. */
    public int horizontalMatchMode, verticalMatchMode;
    public float horizontalPercent, verticalPercent;
    public float dimensionRatio;
    public float horizontalBias = 0.5f, verticalBias = 0.5f;
    public int horizontalStyle, verticalStyle;
    public int lastHorizontalSpec, lastVerticalSpec;
    public boolean measureRequested = true;
    public boolean isPlaceholder;
    public boolean horizontalSolved, verticalSolved, baselineSolved;
    public int computedBaseline;

    public int getWidth() {
        // Width and height come back as stored even when the widget is gone, while
        // ConstraintWidget gives 0 for a gone widget.
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        // There is no clamp to minWidth here, while ConstraintWidget.setWidth raises a width below
        // the minimum up to it.
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBaseline(int baselineDistance) {
        this.baselineDistance = baselineDistance;
    }

    public boolean hasBaseline() {
        return hasBaseline;
    }

    public boolean needsMeasure() {
        return measureRequested;
    }

    public ConstraintAnchor getAnchor(int type) {
        switch (type) {
            case 2:
                return left;
            case 3:
                return top;
            case 4:
                return right;
            case 5:
                return bottom;
            // Any other type gives the baseline anchor here, while ConstraintWidget.getAnchor
            // returns its center anchors for the center types and null for NONE.
            default:
                return baseline;
        }
    }

    public void connectAnchors(ConstraintAnchor from, ConstraintAnchor to, int margin) {
        from.connectTo(to, margin);
    }

    /** Drops every connection of the widget. */
    public void reset() {
        // Only the anchor connections are dropped, while ConstraintWidget.reset also clears
        // position, size and the rest of its layout state.
        left.reset();
        top.reset();
        right.reset();
        bottom.reset();
        baseline.reset();
    }

    public void setHorizontalBounds(int start, int end) {
        left.setValue(start);
        right.setValue(end);
        x = start;
        width = end - start;
    }

    public void setVerticalBounds(int start, int end) {
        top.setValue(start);
        bottom.setValue(end);
        y = start;
        height = end - start;
    }

    public boolean isHorizontallyResolved() {
        return left.hasValue && right.hasValue;
    }

    public boolean isVerticallyResolved() {
        return top.hasValue && bottom.hasValue;
    }

    /** A chain links two widgets both ways, so one side's target points back at it. */
    public boolean hasHorizontalChain() {
        return left.target != null && left.target.target == left || right.target != null && right.target.target == right;
    }

    public boolean hasVerticalChain() {
        return top.target != null && top.target.target == top || bottom.target != null && bottom.target.target == bottom;
    }

    /** On the axis (0 horizontal), a match-constraint size left free: fewer than two sides attached, so measuring sets it. */
    public boolean canMatchConstraint(int axis) {
        return (axis == 0 ? left : top).target == null || (axis == 0 ? right : bottom).target == null;
    }

    /** On the axis, both targets are placed and the span between them, less the margins, holds size. */
    public boolean isMatchSatisfied(int axis, int size) {
        ConstraintAnchor start = axis == 0 ? left : top;
        ConstraintAnchor end = axis == 0 ? right : bottom;
        if (start.target == null || end.target == null || !start.target.hasValue || !end.target.hasValue) {
            return false;
        }
        return end.target.getValue() - end.getMargin() - (start.target.getValue() + start.getMargin()) >= size;
    }
}
