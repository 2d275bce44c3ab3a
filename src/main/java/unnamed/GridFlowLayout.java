/*
 * Connects a group's chain and grid helper widgets to the group's anchors during layout, and
 * measures match-constraint children whose size depends on the parent. applyLayout first runs the
 * superclass pass, then reads right-to-left mode from the parent LayoutRoot and branches on
 * wrapMode. Either the chain listeners in children are applied, or the columnChains and rowChains
 * are linked into horizontal and vertical chains with each cell pinned between its column and row.
 * resolveWidth and resolveHeight call measureWidget, which borrows the parent's measurer and fills
 * the shared measure object.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Lays out children as chains or as a grid depending on wrap mode. Codes 1 and 3 share one path,
 * and code 2 is the grid.
 */
public final class GridFlowLayout extends ViewGroupBase {
    /**
     * Chain listeners that applyLayout applies in list order; wrapMode 0 uses only the first.
     */
    public ArrayList children;
    public LayoutWidget[] rowChains;
    public LayoutWidget[] columnChains;
    public boolean needsLayout;
    /**
     * Grid cell ordering: 1 fills column by column, and any other value fills row by row.
     */
    public int order;
    public int gridStyle;
    public int horizontalHeadStyle;
    public int verticalHeadStyle;
    public float horizontalBias;
    public float verticalBias;
    public float horizontalWeight;
    public float verticalWeight;
    public float horizontalSpread;
    public float verticalSpread;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int horizontalMargin;
    public int verticalMargin;
    public int maxColumns;
    public int maxRows;
    public int horizontalGapCount;
    public int verticalGapCount;
    public int orientation;
    public int wrapMode;
    public int wrapCount;
    public int cellCount;
    /**
     * Cell widgets indexed by the order-dependent formula in applyLayout; the first cellCount of
     * them are reset on each grid pass.
     */
    public LayoutWidget[] cells;
    /**
     * Grid dimensions as {columns, rows}; the grid branch is skipped while this or either chain
     * array is null.
     */
    public int[] gridSize;
    /**
     * Fetched from the parent LayoutRoot on the first measureWidget call and cached afterwards.
     */
    public WidgetMeasurer measurer;
    /**
     * Single request object reused by every measureWidget call.
     */
    public LayoutMetrics measure;
    public int endPadding;
    public int startPadding;
    public int bottomMargin;
    public int topMargin;
    public int rightMargin;
    public int leftMargin;

    /**
     * Returns the height a child should take: its current height unless its vertical behaviour is
     * match-constraint. In that case verticalMatchMode 0 gives zero, 2 a percent of parentHeight,
     * 3 a ratio of its width, and anything else the current height.
     */
    public final int resolveHeight(LayoutWidget widget, int parentHeight) {
        if (widget == null) {
            return 0;
        }
        // 3 is the match-constraint behaviour
        if (widget.dimensionBehaviors[1] != 3) {
            return widget.getHeight();
        }
        if (widget.verticalMatchMode == 0) {
            return 0;
        }
        if (widget.verticalMatchMode == 2) {
            // For example, verticalPercent 0.25 with parentHeight 800 gives 200; the cast
            // truncates any fraction.
            int resolvedHeight = (int) (widget.verticalPercent * parentHeight);
            if (resolvedHeight != widget.getHeight()) {
                // Only a changed size triggers a remeasure, with the height fixed (behaviour 1)
                // and the width left as it is.
                widget.measureRequested = true;
                measureWidget(widget.dimensionBehaviors[0], widget.getWidth(), 1, resolvedHeight, widget);
            }
            return resolvedHeight;
        }
        if (widget.verticalMatchMode == 1) {
            return widget.getHeight();
        }
        if (widget.verticalMatchMode == 3) {
            // The ratio rounds half up: width 101 and ratio 0.5 give 50.5 + 0.5 = 51.
            return (int) ((widget.getWidth() * widget.dimensionRatio) + 0.5f);
        }
        return widget.getHeight();
    }

    /**
     * Mirrors resolveHeight on the horizontal axis, using horizontalMatchMode, horizontalPercent
     * and the height for ratio mode.
     */
    public final int resolveWidth(LayoutWidget widget, int parentWidth) {
        if (widget == null) {
            return 0;
        }
        // 3 is the match-constraint behaviour
        if (widget.dimensionBehaviors[0] != 3) {
            return widget.getWidth();
        }
        if (widget.horizontalMatchMode == 0) {
            return 0;
        }
        if (widget.horizontalMatchMode == 2) {
            // For example, horizontalPercent 0.5 of parentWidth 720 gives 360; a child that is not
            // already 360 wide is remeasured at that fixed width.
            int resolvedWidth = (int) (widget.horizontalPercent * parentWidth);
            if (resolvedWidth != widget.getWidth()) {
                widget.measureRequested = true;
                measureWidget(1, resolvedWidth, widget.dimensionBehaviors[1], widget.getHeight(), widget);
            }
            return resolvedWidth;
        }
        if (widget.horizontalMatchMode == 1) {
            return widget.getWidth();
        }
        if (widget.horizontalMatchMode == 3) {
            return (int) ((widget.getHeight() * widget.dimensionRatio) + 0.5f);
        }
        return widget.getWidth();
    }

    /**
     * Asks the measurer for a child's size under the given behaviours and hints, then copies the
     * measured width, height, baseline flag and baseline back onto the widget.
     */
    public final void measureWidget(int widthBehavior, int widthHint, int heightBehavior, int heightHint, LayoutWidget widget) {
        while (this.measurer == null && this.parent != null) {
            this.measurer = ((LayoutRoot) this.parent).widgetMeasurer;
        }
        // The shared object is overwritten on every call, so its results are copied out right
        // after measureChild returns.
        LayoutMetrics measure = this.measure;
        measure.horizontalBehavior = widthBehavior;
        measure.verticalBehavior = heightBehavior;
        measure.horizontalDimension = widthHint;
        measure.verticalDimension = heightHint;
        this.measurer.measureChild(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaseline(measure.measuredBaseline);
    }

    @Override
    public final void applyLayout(LinearSystem pass, boolean rtl) {
        ArrayList chains = this.children;
        super.applyLayout(pass, rtl);
        // Right-to-left applies only when there is a parent and it reports rtl; without a parent
        // the layout is left-to-right.
        boolean rtlMode = this.parent != null && ((LayoutRoot) this.parent).rtl;
        switch (this.wrapMode) {
            case 0:
                if (chains.size() > 0) {
                    ChainListener chain = (ChainListener) chains.get(0);
                    // Only the first chain is applied, and it is told it is the last one.
                    chain.applyChain(0, rtlMode, true);
                    break;
                }
                break;
            case 1:
            case 3:
                int chainCount = chains.size();
                for (int i = 0; i < chainCount; i++) {
                    ChainListener chain = (ChainListener) chains.get(i);
                    // Each chain gets its index, and only the final one is flagged last: with
                    // three chains the flags are false, false, true.
                    chain.applyChain(i, rtlMode, i == chainCount + (-1));
                }
                break;
            case 2:
                if (this.gridSize != null && this.columnChains != null && this.rowChains != null) {
                    // Each of the first cellCount cells is reset before any anchor is connected in
                    // this pass.
                    for (int i = 0; i < this.cellCount; i++) {
                        this.cells[i].reset();
                    }
                    int columns = this.gridSize[0];
                    int rows = this.gridSize[1];
                    float adjustedBias = this.horizontalBias;
                    LayoutWidget previous = null;
                    for (int i = 0; i < columns; i++) {
                        int column = i;
                        float bias = adjustedBias;
                        // In right-to-left mode columns are walked from the last index down and
                        // the bias is mirrored, so horizontalBias 0.3 becomes 0.7.
                        if (rtlMode) {
                            column = (columns - i) - 1;
                            bias = 1.0f - this.horizontalBias;
                        }
                        LayoutWidget columnWidget = this.columnChains[column];
                        if (columnWidget != null) {
                            ConstraintAnchor left = columnWidget.leftAnchor;
                            if (columnWidget.visibility != 8) {
                                // Head and tail are chosen by loop position i, so in right-to-left
                                // mode the last columnChains entry is the head attached to the
                                // left edge with leftMargin.
                                if (i == 0) {
                                    columnWidget.connectAnchors(left, this.leftAnchor, this.leftMargin);
                                    columnWidget.horizontalStyle = this.horizontalHeadStyle;
                                    columnWidget.horizontalBias = bias;
                                }
                                if (i == columns - 1) {
                                    columnWidget.connectAnchors(columnWidget.rightAnchor, this.rightAnchor, this.rightMargin);
                                }
                                // Linking both ways forms the horizontal chain between visible
                                // columns: this column's left goes to the previous right with
                                // horizontalSpacing, and the previous right goes back to this left
                                // with no gap.
                                if (i > 0 && previous != null) {
                                    ConstraintAnchor previousRight = previous.rightAnchor;
                                    columnWidget.connectAnchors(left, previousRight, this.horizontalSpacing);
                                    previous.connectAnchors(previousRight, left, 0);
                                }
                                previous = columnWidget;
                            }
                        }
                    }
                    // previous is not reset between the column and row passes
                    for (int i = 0; i < rows; i++) {
                        LayoutWidget row = this.rowChains[i];
                        if (row != null) {
                            ConstraintAnchor top = row.topAnchor;
                            if (row.visibility != 8) {
                                // The first row takes the vertical head style and bias; unlike
                                // columns, rows are never reversed.
                                if (i == 0) {
                                    row.connectAnchors(top, this.topAnchor, this.topMargin);
                                    row.verticalStyle = this.verticalHeadStyle;
                                    row.verticalBias = this.verticalBias;
                                }
                                if (i == rows - 1) {
                                    row.connectAnchors(row.bottomAnchor, this.bottomAnchor, this.bottomMargin);
                                }
                                if (i > 0 && previous != null) {
                                    ConstraintAnchor previousBottom = previous.bottomAnchor;
                                    row.connectAnchors(top, previousBottom, this.verticalSpacing);
                                    previous.connectAnchors(previousBottom, top, 0);
                                }
                                previous = row;
                            }
                        }
                    }
                    for (int col = 0; col < columns; col++) {
                        for (int j = 0; j < rows; j++) {
                            // With 3 columns and 2 rows, the cell at col 1 and row 1 is index
                            // 1*2+1 = 3 when order is 1, and 1*3+1 = 4 otherwise.
                            int index = this.order == 1 ? (col * rows) + j : (j * columns) + col;
                            // When there are fewer cells than columns times rows, the extra
                            // positions are left empty.
                            if (index < this.cells.length) {
                                LayoutWidget widget = this.cells[index];
                                if (!(widget == null || widget.visibility == 8)) {
                                    LayoutWidget columnWidget = this.columnChains[col];
                                    LayoutWidget rowWidget = this.rowChains[j];
                                    // A cell that is itself its column or row widget is not
                                    // anchored to itself; other cells span the full width of their
                                    // column and the full height of their row.
                                    if (widget != columnWidget) {
                                        widget.connectAnchors(widget.leftAnchor, columnWidget.leftAnchor, 0);
                                        widget.connectAnchors(widget.rightAnchor, columnWidget.rightAnchor, 0);
                                    }
                                    if (widget != rowWidget) {
                                        widget.connectAnchors(widget.topAnchor, rowWidget.topAnchor, 0);
                                        widget.connectAnchors(widget.bottomAnchor, rowWidget.bottomAnchor, 0);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                break;
        }
        this.needsLayout = false;
    }

    @Override // unnamed.ViewGroupBase
    public final void markChildrenDirty() {
        for (int i = 0; i < this.childCount; i++) {
            LayoutWidget widget = this.childWidgets[i];
            if (widget != null) {
                widget.measureRequested = true;
            }
        }
    }
}
