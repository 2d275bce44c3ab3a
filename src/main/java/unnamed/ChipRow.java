/*
 * Lays out children left to right and starts a new row when the next child would pass the width.
 * onMeasure and onLayout run the same wrapping walk, so the measured sizes agree with the
 * positions. GONE children take no space, and spacing goes between items and between rows but not
 * after the last one. Right-to-left layouts mirror each child's x position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Ряд вариантов, переносимый на новые строки; spacing — зазор между ними в px. */
public final class ChipRow extends ViewGroup {
    public int spacing;

    public ChipRow(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child stays on one row and the
        // measured width becomes that row's length.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps a child wider than the row on a row of its own; e.g. maxWidth
            // 100, spacing 8, children 60 and 50 wide: x is 68, 68+50 > 100, so the second child
            // starts row two at y = row height + 8.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Subtracting spacing removes the gap that was just added after this child.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the last row's bottom, resolved against the parent's height spec.
        setMeasuredDimension(bounded ? maxWidth : widest, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int maxWidth = right - left;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            // Wraps against the width actually given, which always bounds the row here.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // In RTL, x counts from the right edge; with maxWidth 200, x 0 and w 60 the child
            // occupies 140..200.
            int l = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? maxWidth - x - w : x;
            child.layout(l, y, l + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
