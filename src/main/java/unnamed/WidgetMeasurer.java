/*
 * Measures the Android view behind one constraint widget and reports its size and baseline through
 * a LayoutMetrics. measureChild turns each axis's behaviour into a MeasureSpec against the parent
 * spec in maxWidth and maxHeight less the padding fields, and returns the widget's last size when
 * the cached specs are compatible. Otherwise it measures the view, clamps to the widget's min and
 * max, applies the dimension ratio and remeasures at exact sizes if anything changed. Each measure
 * stores its specs on the widget and clears measureRequested, which the cache check compares
 * against on later passes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WidgetMeasurer {
    /**
     * layout's flag word s decides whether cached measurements may be reused and whether the ratio
     * step runs.
     */
    public final ConstraintLayout layout;
    public final ConstraintLayout parent;
    /**
     * The padding fields are summed per axis and subtracted from the parent spec for every child
     * spec.
     */
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    /**
     * These two are passed to getChildMeasureSpec as the parent MeasureSpec, so they hold specs
     * rather than pixel sizes; 0 is an unspecified spec of size 0.
     */
    public int maxHeight = 0;
    public int maxWidth = 0;

    public WidgetMeasurer(ConstraintLayout layout, ConstraintLayout parent) {
        this.layout = layout;
        this.parent = parent;
    }

    /**
     * Results go into metrics: nothing for a null widget or one without a parent, zero size for
     * visibility 8, and the cached or freshly measured size otherwise.
     */
    public final void measureChild(LayoutWidget widget, LayoutMetrics metrics) {
        if (widget == null) {
            return;
        }
        ConstraintAnchor rightAnchor = widget.rightAnchor;
        ConstraintAnchor leftAnchor = widget.leftAnchor;
        if (widget.visibility == 8) {
            metrics.measuredWidth = 0;
            metrics.measuredHeight = 0;
            metrics.measuredBaseline = 0;
            return;
        }
        if (widget.parent == null) {
            return;
        }
        int horizontalBehavior = metrics.horizontalBehavior;
        int verticalBehavior = metrics.verticalBehavior;
        int horizontalDimension = metrics.horizontalDimension;
        int verticalDimension = metrics.verticalDimension;
        int verticalPadding = this.paddingTop + this.paddingBottom;
        int horizontalPadding = this.paddingLeft + this.paddingRight;
        View view = widget.companionView;
        int horizontalIndex = MathUtils.ordinalOf(horizontalBehavior);
        int horizontalSpec;
        // Behaviour index 0 measures at exactly the given horizontalDimension.
        if (horizontalIndex == 0) {
            horizontalSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension, 1073741824);
        } else if (horizontalIndex == 1) {
            // Index 1 lets the view wrap its content within the parent spec less padding.
            horizontalSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, horizontalPadding, -2);
        } else if (horizontalIndex == 2) {
            int childMeasureSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, horizontalPadding, -2);
            boolean matchWrap = widget.horizontalMatchMode == 1;
            int strategy = metrics.measureStrategy;
            // Under strategy 1 or 2 the wrap spec becomes the widget's current width exactly,
            // unless match mode is 1, the view's height differs from the widget's and the widget
            // is not horizontally resolved; strategy 2 always forces exact.
            if (strategy == 1 || strategy == 2) {
                boolean sameHeight = view.getMeasuredHeight() == widget.getHeight();
                if (metrics.measureStrategy == 2 || !matchWrap || ((matchWrap && sameHeight) || widget.isHorizontallyResolved())) {
                    childMeasureSpec = View.MeasureSpec.makeMeasureSpec(widget.getWidth(), 1073741824);
                }
            }
            horizontalSpec = childMeasureSpec;
        } else if (horizontalIndex != 3) {
            // Any index outside 0 to 3 yields spec 0.
            horizontalSpec = 0;
        } else {
            int horizontalMargin = leftAnchor != null ? leftAnchor.margin : 0;
            if (rightAnchor != null) {
                horizontalMargin += rightAnchor.margin;
            }
            // Index 3 fills the parent spec after subtracting padding and both horizontal anchor
            // margins: an exact parent of 400 with padding 8 and 8 and margins 8 and 8 gives
            // exactly 368.
            horizontalSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, horizontalPadding + horizontalMargin, -1);
        }
        int verticalIndex = MathUtils.ordinalOf(verticalBehavior);
        int verticalSpec;
        if (verticalIndex == 0) {
            verticalSpec = View.MeasureSpec.makeMeasureSpec(verticalDimension, 1073741824);
        } else if (verticalIndex == 1) {
            verticalSpec = ViewGroup.getChildMeasureSpec(this.maxHeight, verticalPadding, -2);
        } else if (verticalIndex == 2) {
            int childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.maxHeight, verticalPadding, -2);
            boolean matchWrap = widget.verticalMatchMode == 1;
            int strategy = metrics.measureStrategy;
            if (strategy == 1 || strategy == 2) {
                boolean sameWidth = view.getMeasuredWidth() == widget.getWidth();
                if (metrics.measureStrategy == 2 || !matchWrap || ((matchWrap && sameWidth) || widget.isVerticallyResolved())) {
                    childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(widget.getHeight(), 1073741824);
                }
            }
            verticalSpec = childMeasureSpec2;
        } else if (verticalIndex != 3) {
            verticalSpec = 0;
        } else {
            // Vertical margins are read only when the horizontal anchors are present
            int verticalMargin = leftAnchor != null ? widget.topAnchor.margin : 0;
            if (rightAnchor != null) {
                verticalMargin += widget.bottomAnchor.margin;
            }
            verticalSpec = ViewGroup.getChildMeasureSpec(this.maxHeight, verticalPadding + verticalMargin, -1);
        }
        LayoutWidget parentWidget = widget.parent;
        ConstraintLayout constraintLayout = this.layout;
        // Reuse the previous measurement when the cached specs still match
        if (parentWidget != null && TaskUtils.hasAllFlags(constraintLayout.s, 256) && view.getMeasuredWidth() == widget.getWidth() && view.getMeasuredWidth() < parentWidget.getWidth() && view.getMeasuredHeight() == widget.getHeight() && view.getMeasuredHeight() < parentWidget.getHeight() && view.getBaseline() == widget.baselineDistance && !widget.measureRequested && isMeasureSpecCompatible(widget.lastHorizontalSpec, horizontalSpec, widget.getWidth()) && isMeasureSpecCompatible(widget.lastVerticalSpec, verticalSpec, widget.getHeight())) {
            // Reuse needs flag 256 on s, a view already measured at the widget's size and baseline
            // and smaller than the parent widget, no pending measure request, and specs accepted
            // by isMeasureSpecCompatible on both axes.
            metrics.measuredWidth = widget.getWidth();
            metrics.measuredHeight = widget.getHeight();
            metrics.measuredBaseline = widget.baselineDistance;
            return;
        }
        boolean horizontalMatch = horizontalBehavior == 3;
        boolean verticalMatch = verticalBehavior == 3;
        boolean verticalWrapOrFixed = verticalBehavior == 4 || verticalBehavior == 1;
        boolean horizontalWrapOrFixed = horizontalBehavior == 4 || horizontalBehavior == 1;
        boolean horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        if (view != null) {
            ConstraintLayoutParams constraintLayoutParams = (ConstraintLayoutParams) view.getLayoutParams();
            int strategy = metrics.measureStrategy;
            int baseline;
            int height;
            int width;
            // When neither strategy 1 nor 2 applies and both axes have behaviour 3 with match mode
            // 0, the view is not measured and zero size with baseline 0 is reported.
            if (strategy != 1 && strategy != 2 && horizontalMatch && widget.horizontalMatchMode == 0 && verticalMatch && widget.verticalMatchMode == 0) {
                baseline = 0;
                height = 0;
                width = 0;
            } else {
                // A ConstraintVisibilityHelper view paired with a GridFlowLayout widget applies
                // the specs to the widget instead of calling measure.
                if (view instanceof ConstraintVisibilityHelper && widget instanceof GridFlowLayout) {
                    GridFlowLayout gridFlowLayout = (GridFlowLayout) widget;
                    ((ConstraintVisibilityHelper) view).applyToWidget(gridFlowLayout, horizontalSpec, verticalSpec);
                } else {
                    view.measure(horizontalSpec, verticalSpec);
                }
                // Recording the specs and clearing measureRequested lets a later pass take the
                // cached path above.
                widget.lastHorizontalSpec = horizontalSpec;
                widget.lastVerticalSpec = verticalSpec;
                widget.measureRequested = false;
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                baseline = view.getBaseline();
                int minWidth = widget.minWidth;
                // Min is applied before max, so max wins when they conflict: measured 50, min 100,
                // max 80 gives 80.
                if (minWidth > 0) {
                    width = Math.max(minWidth, measuredWidth);
                } else {
                    width = measuredWidth;
                }
                int maxWidth = widget.maxWidth;
                if (maxWidth > 0) {
                    width = Math.min(maxWidth, width);
                }
                int minHeight = widget.minHeight;
                if (minHeight > 0) {
                    height = Math.max(minHeight, measuredHeight);
                } else {
                    height = measuredHeight;
                }
                int maxHeight = widget.maxHeight;
                if (maxHeight > 0) {
                    height = Math.min(maxHeight, height);
                }
                // The ratio step is skipped when flag 1 is set on s; otherwise an axis with
                // behaviour 3 and a positive ratio is derived from the other axis when that axis
                // has behaviour 4 or 1, rounding half up: height 200 with ratio 1.5 gives width
                // 300.
                if (!TaskUtils.hasAllFlags(constraintLayout.s, 1)) {
                    if (horizontalUseRatio && verticalWrapOrFixed) {
                        width = (int) ((height * widget.dimensionRatio) + 0.5f);
                    } else if (verticalUseRatio && horizontalWrapOrFixed) {
                        height = (int) ((width / widget.dimensionRatio) + 0.5f);
                    }
                }
                // Measure again with exact specs when clamping or the ratio changed the size
                if (measuredWidth != width || measuredHeight != height) {
                    // Only the axis whose size changed gets an exact spec, the other keeps its
                    // spec from the first measure, and the final size is read back from the view.
                    if (measuredWidth != width) {
                        horizontalSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
                    }
                    if (measuredHeight != height) {
                        verticalSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
                    }
                    view.measure(horizontalSpec, verticalSpec);
                    widget.lastHorizontalSpec = horizontalSpec;
                    widget.lastVerticalSpec = verticalSpec;
                    widget.measureRequested = false;
                    width = view.getMeasuredWidth();
                    height = view.getMeasuredHeight();
                    baseline = view.getBaseline();
                }
            }
            // View.getBaseline() returns -1 when the view has no baseline.
            boolean hasBaseline = baseline != -1;
            // A solver pass is flagged when the size differs from the dimensions passed in, or
            // when a real baseline differs from the widget's stored baselineDistance.
            metrics.measuredNeedsSolverPass = width != metrics.horizontalDimension || height != metrics.verticalDimension;
            if (constraintLayoutParams.forceBaseline) {
                // forceBaseline marks a baseline as present even at -1, but the change check below
                // still ignores -1.
                hasBaseline = true;
            }
            if (hasBaseline && baseline != -1 && widget.baselineDistance != baseline) {
                metrics.measuredNeedsSolverPass = true;
            }
            metrics.measuredWidth = width;
            metrics.measuredHeight = height;
            metrics.measuredHasBaseline = hasBaseline;
            metrics.measuredBaseline = baseline;
        }
    }

    /**
     * True when the old spec already gives the same size: identical specs, or a new exact spec
     * whose size equals the current dimension after an at-most or unspecified measure, such as
     * last at-most 500, now exactly 320, widget width 320.
     */
    public static boolean isMeasureSpecCompatible(int lastSpec, int spec, int dimension) {
        if (lastSpec == spec) {
            return true;
        }
        int mode = View.MeasureSpec.getMode(lastSpec);
        int mode2 = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        return mode2 == 1073741824 && (mode == Integer.MIN_VALUE || mode == 0) && dimension == size;
    }
}
