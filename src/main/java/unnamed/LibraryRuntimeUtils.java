/*
 * Direct single-pass placement of widgets linked by anchors. solveHorizontal and solveVertical
 * start from a widget whose anchors hold values and visit each anchor attached to them. They place
 * each owning widget by one of three rules (one side attached, both sides attached and centred by
 * bias, or match sizing through applyHorizontalMatch or applyVerticalMatch), then recurse into it.
 * shouldResolveWidget decides whether a widget may be measured first. The shared state is the
 * anchor values and the per-widget horizontalSolved and verticalSolved flags. The two axes are
 * solved by separate call chains that never call each other, and mergeMaps and wrapPrimitiveType
 * stand apart from the layout code.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Library roles that were merged into AppRuntimeUtils: the ConstraintLayout direct resolution of
 * widget positions, a persistent-map merge and primitive boxing. No app code calls them.
 */
public final class LibraryRuntimeUtils {
    public static final LayoutMetrics defaultMetrics = new LayoutMetrics();
    public static final DataBuffer defaultBuffer = new DataBuffer((byte) 2);

    /**
     * Example: horizontal behavior 1 with vertical behavior 3 in match mode 1, where the height
     * fails isMatchSatisfied, gives false; with dimensionRatio 1.5 the valid horizontal axis alone
     * is enough and the result is true.
     */
    public static boolean shouldResolveWidget(LayoutWidget widget) {
        LayoutWidget parent;
        // Throughout this class, index 0 of dimensionBehaviors is the horizontal axis and index 1
        // the vertical one, matching the 0 and 1 passed to canMatchConstraint and isMatchSatisfied
        // below.
        int horizontalBehavior = widget.dimensionBehaviors[0];
        int verticalBehavior = widget.dimensionBehaviors[1];
        int parentHorizontalBehavior = 0;
        int parentVerticalBehavior = 0;
        parent = widget.parent;
        if (parent == null)
            parent = null;
        if ((parent == null) == false) {
            parentHorizontalBehavior = parent.dimensionBehaviors[0];
        }
        if ((parent == null) == false) {
            parentVerticalBehavior = parent.dimensionBehaviors[1];
        }
        // A horizontal behavior of 1 or 2, or a bounded horizontal side, counts as resolvable on
        // its own. Behavior 3 counts only under the match-mode checks below. With match mode 0 and
        // a ratio of 0.0 it also needs canMatchConstraint; with mode 1 it also needs the current
        // width to satisfy isMatchSatisfied.
        boolean horizontalIsValid = horizontalBehavior == 1 || widget.isHorizontallyResolved() || horizontalBehavior == 2
                || (horizontalBehavior == 3 && widget.horizontalMatchMode == 0 && widget.dimensionRatio == 0.0f
                && widget.canMatchConstraint(0))
                || (horizontalBehavior == 3 && widget.horizontalMatchMode == 1
                && widget.isMatchSatisfied(0, widget.getWidth()));
        // The vertical test mirrors the horizontal one with verticalMatchMode, index 1 and
        // getHeight; both axes read the same dimensionRatio, so a nonzero ratio shuts out the
        // mode-0 branch on both.
        boolean verticalIsValid = verticalBehavior == 1 || widget.isVerticallyResolved() || verticalBehavior == 2
                || (verticalBehavior == 3 && widget.verticalMatchMode == 0 && widget.dimensionRatio == 0.0f
                && widget.canMatchConstraint(1))
                || (verticalBehavior == 3 && widget.verticalMatchMode == 1
                && widget.isMatchSatisfied(1, widget.getHeight()));

        // Both axes must be resolvable. A positive dimension ratio relaxes this to either axis,
        // since the ratio lets the other side be derived.
        return widget.dimensionRatio > 0.0f && (horizontalIsValid != false || verticalIsValid != false)
                || horizontalIsValid != false && verticalIsValid != false;
    }

    /**
     * Primitive types are swapped for their wrapper class, so int becomes Integer. Any other class
     * is returned unchanged.
     */
    public static final Class wrapPrimitiveType(TypeReference type) {
        // rawType must be non-null. Example: int.class gives Integer.class, while String.class and
        // int[].class come back unchanged because neither is primitive.
        Class rawType = type.rawType;
        if (rawType.isPrimitive()) {
            // Switching on getName works because each primitive Class is named by its keyword; the
            // nine cases cover every Class for which isPrimitive is true, void included.
            switch (rawType.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return rawType;
    }

    /**
     * This places horizontal dependents of target recursively, starting from its left anchor and
     * then its right one. depth only grows with each level and is not limited here.
     */
    public static void solveHorizontal(
            int depth,
            WidgetMeasurer measurer,
            LayoutWidget target,
            boolean fixedSize) {
        // A widget that has already been walked returns at once, so its dependents are not placed
        // again even if target's anchors have changed since; nothing in this class clears the
        // flag.
        if (target.horizontalSolved) return;

        // lazy measure
        boolean canMeasure = !(target instanceof LayoutRoot) && target.needsMeasure()
                && shouldResolveWidget(target);

        // A LayoutRoot is never measured here; any other target is measured only when it still
        // needs it and shouldResolveWidget accepts it.
        if (canMeasure) {
            // A fresh LayoutMetrics is passed on every measure call instead of the shared
            // defaultMetrics.
            LayoutRoot.measure(target, measurer, new LayoutMetrics());
        }

        // Anchor kinds 2 and 4 serve as the left and right edges. Their values are read once, so
        // recursion further down cannot move the origin used for later siblings in this call.
        ConstraintAnchor leftAnchor = target.getAnchor(2);
        ConstraintAnchor rightAnchor = target.getAnchor(4);
        int leftPos = leftAnchor.getValue();
        int rightPos = rightAnchor.getValue();

        // The set holds widget anchors attached to target's left edge, which may be either their
        // left or their right side, hence the two cases below. Being a HashSet, it is visited in
        // no fixed order.
        HashSet<ConstraintAnchor> leftDependents = leftAnchor.dependents;
        // Dependents are only positioned from an anchor that already has a value. An unresolved
        // target leaves all its dependents untouched in this call.
        if (leftDependents != null && leftAnchor.hasValue) {
            Iterator<ConstraintAnchor> iterator = leftDependents.iterator();

            while (iterator.hasNext()) {
                ConstraintAnchor anchor = iterator.next();
                LayoutWidget widget = anchor.owner;
                int nextDepth = depth + 1;
                // The answer is taken once, before any measuring, and reused by the behavior-3
                // test below.
                boolean dependentCanMeasure = shouldResolveWidget(widget);

                ConstraintAnchor leftSide = widget.anchorLeft;
                ConstraintAnchor rightSide = widget.anchorRight;

                // Only a widget that shouldResolveWidget accepts is measured here; a rejected
                // widget with behavior 3 goes to the match path next.
                if (widget.needsMeasure() && dependentCanMeasure) {
                    LayoutRoot.measure(widget, measurer, new LayoutMetrics());
                }

                // whether the opposite side is attached to an anchor with a known position
                boolean chainConnected = false;
                // chainConnected is true when the side opposite the one attached to target is
                // itself attached to an anchor whose value is already known. Only then can the
                // widget be centred between two fixed positions.
                if (!(anchor == leftSide && rightSide.target != null && rightSide.target.hasValue)) {
                    // Reached when the walked anchor is not the left side or the right target
                    // lacks a value; only a right-side attachment can still be connected, through
                    // its left target.
                    if (anchor == rightSide) {
                        ConstraintAnchor leftTarget = leftSide.target;
                        chainConnected = leftTarget != null && leftTarget.hasValue;
                    }
                } else {
                    chainConnected = true;
                }

                // Only the horizontal behavior matters in this method; the vertical one is left to
                // solveVertical.
                int dimensionBehavior = widget.dimensionBehaviors[0];

                // A widget with behavior 3 that shouldResolveWidget rejects is never placed by the
                // plain anchor rules. It is either sized by applyHorizontalMatch, when every
                // listed condition holds, or skipped for this pass.
                if (dimensionBehavior == 3 && !dependentCanMeasure) {
                    // A negative minWidth or maxWidth, a horizontal chain, a placeholder or an
                    // opposite target with no value each keep the match path from running; a
                    // widget with visibility 8 passes whatever its match mode and ratio.
                    if (dimensionBehavior == 3
                            && widget.maxWidth >= 0
                            && widget.minWidth >= 0
                            && (widget.visibility == 8
                            || (widget.horizontalMatchMode == 0 && widget.dimensionRatio == 0.0f))
                            && !widget.hasHorizontalChain()
                            && !widget.isPlaceholder
                            && chainConnected
                            && !widget.hasHorizontalChain()) {
                        // target is passed as the parent, so in match mode 2 the width comes from
                        // target when it is a LayoutRoot and from target's own parent otherwise.
                        applyHorizontalMatch(nextDepth, target, measurer, widget, fixedSize);
                    }
                    continue;
                }

                // A widget that still needs measuring after the attempt above has no reliable
                // width, so it is left for a later pass.
                if (widget.needsMeasure()) {
                    continue;
                }

                if (anchor == leftSide && rightSide.target == null) {
                    // Only the left side is attached, so the widget hangs off the target's left
                    // edge plus the margin. Example: left 100, margin 16, width 50 gives 116..166.
                    int newLeft = leftSide.getMargin() + leftPos;
                    widget.setHorizontalBounds(newLeft, newLeft + widget.getWidth());
                    // Recursing at once places this widget's own dependents depth-first, before
                    // the next sibling in this loop.
                    solveHorizontal(nextDepth, measurer, widget, fixedSize);
                } else if (anchor == rightSide && leftSide.target == null) {
                    // Only the right side is attached to the target's left edge, so the widget
                    // sits to its left. Example: left 100, margin 16, width 50 gives 34..84.
                    int newRight = leftPos - rightSide.getMargin();
                    widget.setHorizontalBounds(newRight - widget.getWidth(), newRight);
                    solveHorizontal(nextDepth, measurer, widget, fixedSize);
                } else if (chainConnected && !widget.hasHorizontalChain()) {
                    // Reached only when both sides are attached and the opposite target has a
                    // value; otherwise the widget stays where it is and can be reached again from
                    // that target's owner through its other side.
                    centerHorizontally(nextDepth, measurer, widget, fixedSize);
                }
            }
        }

        // ContainerLayout is handled only through its left anchor. Its right-side dependents are
        // not placed here, and horizontalSolved is never set for it by this method.
        if (!(target instanceof ContainerLayout)) {
            HashSet<ConstraintAnchor> rightDependents = rightAnchor.dependents;
            // The right dependents follow the same three rules as the left loop, with rightPos as
            // the origin instead of leftPos.
            if (rightDependents != null && rightAnchor.hasValue) {
                Iterator<ConstraintAnchor> iterator = rightDependents.iterator();

                while (iterator.hasNext()) {
                    ConstraintAnchor anchor = iterator.next();
                    LayoutWidget widget = anchor.owner;
                    int nextDepth = depth + 1;
                    boolean dependentCanMeasure = shouldResolveWidget(widget);

                    ConstraintAnchor leftSide = widget.anchorLeft;
                    ConstraintAnchor rightSide = widget.anchorRight;

                    if (widget.needsMeasure() && dependentCanMeasure) {
                        LayoutRoot.measure(widget, measurer, new LayoutMetrics());
                    }

                    boolean chainConnected = false;
                    if (!(anchor == leftSide && rightSide.target != null && rightSide.target.hasValue)) {
                        if (anchor == rightSide) {
                            ConstraintAnchor leftTarget = leftSide.target;
                            chainConnected = leftTarget != null && leftTarget.hasValue;
                        }
                    } else {
                        chainConnected = true;
                    }

                    int dimensionBehavior = widget.dimensionBehaviors[0];

                    if (dimensionBehavior == 3 && !dependentCanMeasure) {
                        if (dimensionBehavior == 3
                                && widget.maxWidth >= 0
                                && widget.minWidth >= 0
                                && (widget.visibility == 8
                                || (widget.horizontalMatchMode == 0 && widget.dimensionRatio == 0.0f))
                                && !widget.hasHorizontalChain()
                                && !widget.isPlaceholder
                                && chainConnected
                                && !widget.hasHorizontalChain()) {
                            // As in the left loop, target supplies the width used by match mode 2.
                            applyHorizontalMatch(nextDepth, target, measurer, widget, fixedSize);
                        }
                        continue;
                    }

                    if (widget.needsMeasure()) {
                        continue;
                    }

                    if (anchor == leftSide && rightSide.target == null) {
                        // These dependents hang off the target's right edge, so rightPos is the
                        // origin. Example: right 300, margin 8, width 40 gives 308..348.
                        int newLeft = leftSide.getMargin() + rightPos;
                        widget.setHorizontalBounds(newLeft, newLeft + widget.getWidth());
                        solveHorizontal(nextDepth, measurer, widget, fixedSize);
                    } else if (anchor == rightSide && leftSide.target == null) {
                        // Example: right edge 300, margin 8, width 40 gives bounds 252..292.
                        int newRight = rightPos - rightSide.getMargin();
                        widget.setHorizontalBounds(newRight - widget.getWidth(), newRight);
                        solveHorizontal(nextDepth, measurer, widget, fixedSize);
                    } else if (chainConnected && !widget.hasHorizontalChain()) {
                        centerHorizontally(nextDepth, measurer, widget, fixedSize);
                    }
                }
            }

            // The solved flag is set last. Recursion that reaches this widget again before this
            // point runs the whole walk again.
            target.horizontalSolved = true;
        }
    }

    /**
     * This places a widget between its left and right targets by horizontalBias, keeping its
     * current width, and continues solving from it. Both anchors must have targets.
     */
    public static void centerHorizontally(int depth, WidgetMeasurer measurer, LayoutWidget widget, boolean preserveSize) {
        // bias is a local copy, so the coincident-target case can override it without changing
        // horizontalBias.
        float bias = widget.horizontalBias;
        ConstraintAnchor leftAnchor = widget.anchorLeft;
        // Both targets are dereferenced without a null check; solveHorizontal calls this only when
        // chainConnected holds, which has checked the opposite side's target.
        int leftPos = leftAnchor.target.getValue();

        ConstraintAnchor rightAnchor = widget.anchorRight;
        int rightPos = rightAnchor.target.getValue();

        // Both adjusted ends are computed up front but are used only when the two targets differ.
        int adjustedLeft = leftPos + leftAnchor.getMargin();
        int adjustedRight = rightPos - rightAnchor.getMargin();

        // When both targets sit at the same position, margins are ignored and the widget is
        // centred with bias 0.5 whatever horizontalBias says. Otherwise the margins narrow the
        // span. For example, targets at 0 and 300 with margins of 10 give a span of 10..290.
        if (leftPos == rightPos) {
            bias = 0.5f;
        } else {
            leftPos = adjustedLeft;
            rightPos = adjustedRight;
        }

        int width = widget.getWidth();
        int available = rightPos - leftPos - width;
        // The targets can be reversed, with left past right. The gap is then measured from right
        // to left, and the widget extends leftward from newLeft, as the branch at the end shows.
        if (leftPos > rightPos) {
            available = leftPos - rightPos - width;
        }

        int offsetLeft;
        if (available > 0) {
            // A positive gap rounds to the nearest pixel. A zero or negative gap truncates toward
            // zero. Example: width 80 in 10..290 leaves 200; bias 0.3 gives (int)(60 + 0.5) = 60,
            // so the bounds are 70..150. With a gap of -21 and bias 0.5, the offset is
            // (int)(-10.5) = -10.
            offsetLeft = (int)(available * bias + 0.5f);
        } else {
            offsetLeft = (int)(available * bias);
        }

        // offsetLeft is added to leftPos whichever way round the targets are; for reversed targets
        // only the right end is then taken leftward from newLeft.
        int newLeft = leftPos + offsetLeft;
        int newRight = newLeft + width;
        if (leftPos > rightPos) {
            newRight = newLeft - width;
        }

        widget.setHorizontalBounds(newLeft, newRight);
        // depth + 1 again: solveHorizontal has already passed nextDepth, so each centred level
        // adds two to depth.
        solveHorizontal(depth + 1, measurer, widget, preserveSize);
    }

    /**
     * This sizes and places a child whose horizontal behavior is 3 between its two attached
     * targets, using the match mode, min/max and bias. It then continues the horizontal solve from
     * it.
     */
    public static void applyHorizontalMatch(int depth, LayoutWidget parent, WidgetMeasurer measurer, LayoutWidget child, boolean fixedSize) {
        float bias = child.horizontalBias;
        ConstraintAnchor leftAnchor = child.anchorLeft;
        int leftValue = leftAnchor.target.getValue();
        // leftPos is the left target's value plus the left margin; rightPos holds only the right
        // margin, and rightAdjusted is the right target's value minus it.
        int leftPos = leftAnchor.getMargin() + leftValue;

        ConstraintAnchor rightAnchor = child.anchorRight;
        int rightValue = rightAnchor.target.getValue();
        int rightPos = rightAnchor.getMargin();
        int rightAdjusted = rightValue - rightPos;

        // Nothing is placed when the margins leave a negative span. The child keeps its old bounds
        // and is not recursed into from here.
        if (rightAdjusted >= leftPos) {
            // targetWidth starts as the current width, which a hidden child keeps.
            int targetWidth = child.getWidth();
            // A widget with visibility 8 keeps its current width. The mode and min/max rules are
            // skipped, but it is still positioned by bias inside the span.
            if (child.visibility != 8) {
                // Modes other than 0 and 2 leave targetWidth at the current width before the min
                // and max clamp.
                int matchMode = child.horizontalMatchMode;
                if (matchMode == 2) {
                    // When the parent is not a LayoutRoot, the grandparent's width is used. That
                    // requires parent.parent to be non-null on this path.
                    int parentWidth = parent instanceof LayoutRoot
                            ? parent.getWidth()
                            : parent.parent.getWidth();
                    // Example: horizontalBias 0.5 and a parent width of 400 give (int)(0.25 * 400)
                    // = 100 before the clamp.
                    int scaled = (int)(child.horizontalBias * 0.5f * parentWidth);
                    targetWidth = scaled;
                } else if (matchMode == 0) {
                    // Mode 0 fills the whole span between the adjusted anchors. Example: leftPos
                    // 20 and rightAdjusted 220 give 200.
                    targetWidth = rightAdjusted - leftPos;
                }

                // The minimum is applied first and the maximum second, and only when the maximum
                // is positive, so a maxWidth of 0 means no cap. When minWidth exceeds the span,
                // offset becomes negative and the child spills past the anchors by bias times the
                // excess.
                targetWidth = Math.max(child.minWidth, targetWidth);
                if (child.maxWidth > 0) {
                    targetWidth = Math.min(child.maxWidth, targetWidth);
                }
            }

            // Example: span 20..220, width capped to 150, bias 0.5. The offset is 50, the start is
            // 20 + (int)(25 + 0.5) = 45, and the bounds are 45..195.
            int offset = rightAdjusted - leftPos - targetWidth;
            // A negative offset rounds toward zero after the + 0.5. Example: span 20..220 with
            // minWidth 260 gives an offset of -60; bias 0.5 gives (int)(-29.5) = -29, so the start
            // is -9 and the bounds are -9..251.
            int start = leftPos + (int)(bias * offset + 0.5f);
            // The right edge always follows from start and the chosen width, so the clamped size
            // is kept exactly.
            child.setHorizontalBounds(start, start + targetWidth);
            solveHorizontal(depth + 1, measurer, child, fixedSize);
        }
    }

    /**
     * This is the vertical counterpart of centerHorizontally, using verticalBias and the top and
     * bottom targets. It handles reversed targets its own way.
     */
    public static void centerVertically(int depth, WidgetMeasurer measurer, LayoutWidget widget) {
        float bias = widget.verticalBias;
        ConstraintAnchor topAnchor = widget.anchorTop;
        // As in the horizontal version, both targets are read without a null check and bias is a
        // local copy.
        int topValue = topAnchor.target.getValue();

        ConstraintAnchor bottomAnchor = widget.anchorBottom;
        int bottomValue = bottomAnchor.target.getValue();

        int topPos = topValue + topAnchor.getMargin();
        int bottomPos = bottomValue - bottomAnchor.getMargin();

        // Coincident targets force bias 0.5 and discard the margins, the same as the horizontal
        // rule.
        if (topValue == bottomValue) {
            bias = 0.5f;
        } else {
            topValue = topPos;
            bottomValue = bottomPos;
        }

        int height = widget.getHeight();
        // Example: targets 0 and 300 with margins of 10, height 80 and bias 0.5 give a gap of 200,
        // an offset of 100 and bounds 110..190.
        int available = bottomValue - topValue - height;
        if (topValue > bottomValue) {
            available = topValue - bottomValue - height;
        }

        int offset;
        if (available > 0) {
            // Positive gaps round to nearest, and zero or negative gaps truncate toward zero.
            // Example: gap 101 with bias 0.5 gives 51, and gap -7 with bias 0.5 gives -3.
            offset = (int)(bias * available + 0.5f);
        } else {
            offset = (int)(bias * available);
        }

        int newTop = topValue + offset;
        int newBottom = newTop + height;
        // For reversed targets the widget is placed upward from topValue. Its top moves back by
        // the offset and its bottom sits height below that in the negative direction.
        if (topValue > bottomValue) {
            // Example: topValue 300 and bottomValue 100 after margins, with height 50 and bias
            // 0.5, give a gap of 150 and an offset of (int)75.5 = 75, so newTop is 225 and
            // newBottom 175, inside 100..300.
            newTop = topValue - offset;
            newBottom = newTop - height;
        }

        widget.setVerticalBounds(newTop, newBottom);
        // As horizontally, depth grows by two for each centred level.
        solveVertical(depth + 1, measurer, widget);
    }

    /**
     * This is the vertical counterpart of applyHorizontalMatch, sizing by verticalMatchMode and
     * clamping to minHeight and maxHeight.
     */
    public static void applyVerticalMatch(int depth, LayoutWidget parent, WidgetMeasurer measurer, LayoutWidget child) {
        float bias = child.verticalBias;
        ConstraintAnchor topAnchor = child.anchorTop;
        int topValue = topAnchor.target.getValue();
        // topPos is the top target's value plus the top margin; bottomPos is only the bottom
        // margin, which bottomAdjusted subtracts from the bottom target's value.
        int topPos = topAnchor.getMargin() + topValue;

        ConstraintAnchor bottomAnchor = child.anchorBottom;
        int bottomValue = bottomAnchor.target.getValue();
        int bottomPos = bottomAnchor.getMargin();
        int bottomAdjusted = bottomValue - bottomPos;

        // A negative span after margins leaves the child untouched and stops the walk down this
        // branch.
        if (bottomAdjusted >= topPos) {
            int targetHeight = child.getHeight();
            if (child.visibility != 8) {
                // Modes other than 0 and 2 keep the current height before the clamp.
                int matchMode = child.verticalMatchMode;
                if (matchMode == 2) {
                    int parentHeight = parent instanceof LayoutRoot
                            ? parent.getHeight()
                            : parent.parent.getHeight();
                    // Mode 2 scales the parent's height by bias * 0.5, using the grandparent when
                    // parent is not a LayoutRoot. Example: bias 0.5 and height 800 give 200.
                    targetHeight = (int)(bias * 0.5f * parentHeight);
                } else if (matchMode == 0) {
                    // Mode 0 fills the span. Example: topPos 50 and bottomAdjusted 350 give 300.
                    targetHeight = bottomAdjusted - topPos;
                }

                // The minimum is applied before the maximum, and a maxHeight of 0 leaves the
                // height uncapped.
                targetHeight = Math.max(child.minHeight, targetHeight);
                if (child.maxHeight > 0) {
                    targetHeight = Math.min(child.maxHeight, targetHeight);
                }
            }

            // Same placement rule as the horizontal case. Example: top 0, bottom 100, height 40,
            // bias 0.25 gives an offset of 60, a start of (int)(15 + 0.5) = 15, and bounds 15..55.
            int offset = bottomAdjusted - topPos - targetHeight;
            int start = topPos + (int)(bias * offset + 0.5f);
            child.setVerticalBounds(start, start + targetHeight);
            solveVertical(depth + 1, measurer, child);
        }
    }

    /**
     * This places vertical dependents recursively from the top, then bottom, then baseline anchors
     * of widget.
     */
    public static void solveVertical(
            int recursionDepth,
            WidgetMeasurer measurer,
            LayoutWidget widget) {
        // Already solved — early exit
        if (widget.verticalSolved) return;

        // Lazy measure if needed
        if (!(widget instanceof LayoutRoot)
                && widget.needsMeasure()
                && shouldResolveWidget(widget)) {
            // As in solveHorizontal, a LayoutRoot is never measured, and any measuring comes
            // before an anchor value is read.
            LayoutRoot.measure(widget, measurer, new LayoutMetrics());
        }

        // Cache top / bottom anchors and their values
        ConstraintAnchor topAnchor = widget.getAnchor(3);   // top
        ConstraintAnchor bottomAnchor = widget.getAnchor(5);  // bottom

        // Read once: dependents placed later in this call use these values even if recursion
        // changes the widget's anchors.
        int topValue = topAnchor.getValue();
        int bottomValue = bottomAnchor.getValue();

        // 1) Top-anchored children
        HashSet<ConstraintAnchor> topDependents = topAnchor.dependents;
        // Only an anchor that already holds a value can place its dependents, and a HashSet gives
        // them no fixed order.
        if (topDependents != null && topAnchor.hasValue) {
            Iterator<ConstraintAnchor> it = topDependents.iterator();
            while (it.hasNext()) {
                ConstraintAnchor anchor = it.next();
                LayoutWidget child = anchor.owner;
                int nextDepth = recursionDepth + 1;

                // Taken before measuring and reused by the behavior-3 test.
                boolean canMeasureChild = shouldResolveWidget(child);

                // direct anchors on child
                ConstraintAnchor childTop = child.anchorTop;
                ConstraintAnchor childBottom = child.anchorBottom;

                // child measure
                if (child.needsMeasure() && canMeasureChild) {
                    LayoutRoot.measure(child, measurer, new LayoutMetrics());
                }

                // whether the opposite side is attached to an anchor with a known position
                boolean bothHavestaticValue = false;
                // This is true only when the child's other vertical side is attached to an anchor
                // that already has a value, which is what centring needs.
                if (anchor == childTop) {
                    // The test always looks at the side opposite the attached one; here that is
                    // the bottom's target.
                    ConstraintAnchor linked = childBottom.target;
                    bothHavestaticValue = linked != null && linked.hasValue;
                } else if (anchor == childBottom) {
                    ConstraintAnchor linked = childTop.target;
                    bothHavestaticValue = linked != null && linked.hasValue;
                }

                int childBehaviorV = child.dimensionBehaviors[1]; // vertical dimension behavior

                // A child with vertical behavior 3 that shouldResolveWidget rejects is handled
                // only through applyVerticalMatch, or not at all.
                if (childBehaviorV == 3 && !canMeasureChild) {

                    // This is the same gate as the horizontal one, applied to minHeight,
                    // maxHeight, verticalMatchMode and the vertical chain; dimensionRatio is the
                    // field both axes test.
                    if (childBehaviorV == 3
                            && child.maxHeight >= 0
                            && child.minHeight >= 0
                            && (child.visibility == 8
                            || (child.verticalMatchMode == 0 && child.dimensionRatio == 0.0f))
                            && !child.hasVerticalChain()
                            && !child.isPlaceholder
                            && bothHavestaticValue
                            && !child.hasVerticalChain()) {

                        // widget is passed as the parent, so match mode 2 sizes from it when it is
                        // a LayoutRoot and from its parent otherwise.
                        applyVerticalMatch(nextDepth, widget, measurer, child);
                        continue;
                    }
                    continue;
                }
                if (child.needsMeasure()) {
                    // A child that still needs measuring has no height to place it with and waits
                    // for a later walk.
                    continue;
                }

                // A child attached only at its top is placed below the parent's top plus the
                // margin. Example: top 40, margin 8, height 20 gives 48..68.
                if (anchor == childTop && (childBottom.target == null)) {
                    int y = childTop.getMargin() + topValue;
                    child.setVerticalBounds(y, y + child.getHeight());
                    // Recursion places this child's dependents before the next sibling is visited.
                    solveVertical(nextDepth, measurer, child);
                } else if (anchor == childBottom && (childTop.target == null)) {
                    // A child whose bottom is attached to the parent's top sits above it. Example:
                    // top 40, margin 8, height 20 gives 12..32.
                    int y2 = topValue - childBottom.getMargin();
                    child.setVerticalBounds(y2 - child.getHeight(), y2);
                    solveVertical(nextDepth, measurer, child);
                } else if (bothHavestaticValue && !child.hasVerticalChain()) {
                    // When the other side's target is unset or has no value, the child is left for
                    // a walk that reaches it from that side.
                    centerVertically(nextDepth, measurer, child);
                }
            }
        }

        // ContainerLayout stops after its top dependents. It never walks bottom or baseline
        // dependents here and is never marked verticalSolved by this method.
        if (!(widget instanceof ContainerLayout)) {
            HashSet<ConstraintAnchor> bottomDependents = bottomAnchor.dependents;
            // Bottom dependents use bottomValue as the origin and otherwise follow the top loop's
            // rules.
            if (bottomDependents != null && bottomAnchor.hasValue) {
                Iterator<ConstraintAnchor> it = bottomDependents.iterator();

                while (it.hasNext()) {
                    ConstraintAnchor anchor = it.next();
                    LayoutWidget child = anchor.owner;           // the child widget
                    int nextDepth = recursionDepth + 1;

                    boolean canMeasureChild = shouldResolveWidget(child);

                    ConstraintAnchor childTop = child.anchorTop;
                    ConstraintAnchor childBottom = child.anchorBottom;

                    if (child.needsMeasure() && canMeasureChild) {
                        LayoutRoot.measure(child, measurer, new LayoutMetrics());
                    }

                    boolean bothHavestaticValue = false;
                    if (anchor == childTop) {
                        ConstraintAnchor br = childBottom.target;
                        bothHavestaticValue = br != null && br.hasValue;
                    } else if (anchor == childBottom) {
                        ConstraintAnchor tr = childTop.target;
                        bothHavestaticValue = tr != null && tr.hasValue;
                    }

                    int dimBehaviorV = child.dimensionBehaviors[1];

                    if (dimBehaviorV == 3 && !canMeasureChild) {
                        if (dimBehaviorV == 3
                                && child.maxHeight >= 0
                                && child.minHeight >= 0
                                && (child.visibility == 8
                                || (child.verticalMatchMode == 0 && child.dimensionRatio == 0f))
                                && !child.hasVerticalChain()
                                && !child.isPlaceholder
                                && bothHavestaticValue
                                && !child.hasVerticalChain()) {

                            applyVerticalMatch(nextDepth, widget, measurer, child);
                            continue;
                        }

                        continue;
                    }

                    if (child.needsMeasure()) {
                        continue;
                    }

                    if (anchor == childTop && childBottom.target == null) {
                        // Example: parent bottom 500, margin 12, height 30 gives 512..542.
                        int y = childTop.getMargin() + bottomValue;
                        child.setVerticalBounds(y, y + child.getHeight());
                        solveVertical(nextDepth, measurer, child);
                    } else if (anchor == childBottom
                            && childTop.target == null) {
                        // Example: parent bottom 500, margin 12, height 30 gives 458..488.
                        int y = bottomValue - childBottom.getMargin();
                        child.setVerticalBounds(y - child.getHeight(), y);
                        solveVertical(nextDepth, measurer, child);
                    } else if (bothHavestaticValue && !child.hasVerticalChain()) {
                        centerVertically(nextDepth, measurer, child);
                    }
                }
            }
            // Baseline dependents are walked last, and only for widgets that are not a
            // ContainerLayout.
            ConstraintAnchor baselineAnchor = widget.getAnchor(6);
            HashSet<ConstraintAnchor> baselineDeps = baselineAnchor.dependents;
            if (baselineDeps != null && baselineAnchor.hasValue) {
                // The value is read only once the anchor is known to have one, and it serves every
                // child in the loop.
                int baselineValue = baselineAnchor.getValue();

                for (Iterator<ConstraintAnchor> it3 = baselineDeps.iterator(); it3.hasNext(); ) {
                    ConstraintAnchor anchor = it3.next();
                    LayoutWidget child = anchor.owner;
                    int nextDepth = recursionDepth + 1;

                    boolean canMeasureChild = shouldResolveWidget(child);

                    ConstraintAnchor baseline = child.anchorBaseline;
                    if (child.needsMeasure() && canMeasureChild) {
                        LayoutRoot.measure(child, measurer, new LayoutMetrics());
                    }

                    // A child with vertical behavior 3 that shouldResolveWidget rejects is left
                    // unplaced by the baseline pass.
                    if (!(child.dimensionBehaviors[1] == 3 && !canMeasureChild)) {
                        if (!child.needsMeasure()) {
                            // Only the child's baseline anchor is handled here. A dependent that
                            // reached this set through another anchor is ignored in this loop.
                            if ((anchor == baseline)) {
                                // baselineTarget is where the child's baseline must land: the
                                // parent's baseline plus the child's baseline margin.
                                int baselineTarget = anchor.getMargin() + baselineValue;
                                if (child.hasBaseline) {
                                    // The child's top is derived from where its baseline must
                                    // land. Example: parent baseline 200, margin 0,
                                    // baselineDistance 30, height 50 gives top 170, bottom 220,
                                    // and baseline 200. The anchors are set directly rather than
                                    // through setVerticalBounds.
                                    int baselineTop = baselineTarget - child.baselineDistance;
                                    int bottom = baselineTop + child.height;
                                    child.computedBaseline = baselineTop;
                                    child.anchorTop.setValue(baselineTop);
                                    child.anchorBottom.setValue(bottom);
                                    baseline.setValue(baselineTarget);
                                    // baselineSolved is set only on this path; the recursion below
                                    // still walks the child and marks it itself.
                                    child.baselineSolved = true;
                                }

                                // The recursion runs even when baselineAnchored is false, so the
                                // child's own dependents are still walked with its current values.
                                solveVertical(nextDepth, measurer, child);
                            }
                        }
                    }

                }
            }

            int b = 1;
            // The solved flag is set only after every dependent has been visited. A re-entrant
            // call on the same widget during that walk is therefore not stopped by the early
            // return.
            widget.verticalSolved = (b != 0);
        }
    }

    /**
     * This merges second into first. Both must be PersistentMap, or the casts throw.
     */
    public static final PersistentMap mergeMaps(Object first, Object second) {
        // A null second throws at isEmpty; a null first is returned as it is when second is empty
        // and throws otherwise.
        PersistentMap base = (PersistentMap)first;
        PersistentMap overlay = (PersistentMap)second;
        // An empty overlay returns first as the same instance, with no copy made.
        if (!overlay.isEmpty()) {
            // When base already owns its builder it is changed in place, so the caller's first map
            // receives second's entries and is the map returned.
            boolean exclusive = base.ownsBuilder;
            if (!exclusive) {
                if (base.isEmpty()) {
                    // A fresh map is made here without ownsBuilder being set in this method, so an
                    // empty, unowned first is never itself modified.
                    base = new PersistentMap();
                } else {
                    // A map this method does not exclusively own is copied before prepareMutation
                    // and putAll. This keeps the instance passed in as first unchanged. An empty
                    // base is replaced by a fresh map rather than a copy.
                    PersistentMap copy = new PersistentMap(base);
                    base = copy;
                    copy.ownsBuilder = true;
                }
            }

            // prepareMutation runs on every path that reaches putAll (owned, copied or fresh)
            // before any entry is added.
            base.prepareMutation();

            if (!overlay.isEmpty()) {
                base.putAll(overlay);
            }
        }
        // The result is first itself when second is empty or first owns its builder; otherwise it
        // is a new map built from first with second put into it.
        return base;
    }
}
