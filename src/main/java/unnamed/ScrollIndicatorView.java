/*
 * ScrollView that hides the platform scrollbar and paints its own after the normal draw. It draws
 * a rounded track and thumb near the end edge, plus an arrow on a rounded badge at the bottom or
 * top while more content lies that way. A positive maxHeight caps measurement. One RectF is reused
 * for the track, the thumb and the badges, so each shape is drawn before the rect is set again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import lv.brivirio.mcpro24fps.R;

public final class ScrollIndicatorView

        extends ScrollView {

    public final float density;
    public final Paint trackPaint, thumbPaint, arrowPaint;
    public final RectF rect = new RectF();
    public final Drawable downArrow;
    public final Drawable upArrow;
    /**
     * Height cap in pixels; 0 or less leaves measuring unchanged, and a new value only takes
     * effect on the next measure pass.
     */
    public int maxHeight;

    public ScrollIndicatorView(Context context) {
        super(context);

        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.density = context.getResources().getDisplayMetrics().density;

        // The built-in scrollbar is switched off because draw paints a replacement; 28 dp vertical
        // fading edges stay on.
        this.setVerticalScrollBarEnabled(false);
        this.setVerticalFadingEdgeEnabled(true);
        this.setFadingEdgeLength(Math.round(this.density * 28.0F));
        this.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);

        this.trackPaint.setColor(context.getColor(2131034307));
        this.thumbPaint.setColor(context.getColor(2131034306));
        // OR-ing in 0xFF000000 makes the badge colour fully opaque, whatever alpha the resource
        // has.
        this.arrowPaint.setColor(context.getColor(2131034315)
                | 0xFF000000);

        this.downArrow = context.getDrawable(R.drawable.ic_keyboard_arrow_down_24px);
        this.upArrow = context.getDrawable(R.drawable.ic_keyboard_arrow_up_24px);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            final int specMode = MeasureSpec.getMode(heightMeasureSpec);
            final int specSize = MeasureSpec.getSize(heightMeasureSpec);
            // Any mode becomes AT_MOST, capped at maxHeight. With maxHeight 600, EXACTLY 900 gives
            // AT_MOST 600, UNSPECIFIED gives AT_MOST 600, and AT_MOST 400 stays at 400.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    specMode == MeasureSpec.UNSPECIFIED
                            ? this.maxHeight : Math.min(specSize, this.maxHeight),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        final int childCount = this.getChildCount();
        final View child = childCount > 0 ? this.getChildAt(0) : null;
        final int viewHeight = this.getHeight();
        final int contentHeight = (child != null) ? child.getHeight() : 0;
        // Indicators appear only when the first child is taller than the viewport. This also keeps
        // contentHeight - viewHeight above 0 for the ratio division.
        if ((child != null) && (contentHeight > viewHeight) && (viewHeight > 0)) {
            final int scrollY = this.getScrollY();
            final boolean isRtl = this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            final float cx = this.density;
            final float width = cx * 4.0F;
            // The 4 dp track sits 2 dp from the right edge, or 2 dp from the left in right-to-left
            // layout. Adding scrollY keeps it fixed in the visible area.
            final float right = isRtl ? (cx * 2.0F) + width : this.getWidth() - (cx * 2.0F);
            final float left = right - width;
            final float radius = width / 2.0F;
            final float top = scrollY + (cx * 2.0F);
            final float bottom = scrollY + viewHeight - (cx * 2.0F);
            this.rect.set(left, top, right, bottom);
            canvas.drawRoundRect(this.rect, radius, radius, this.trackPaint);
            final float trackH = this.rect.height();
            // Thumb length follows the visible share of the content but is at least 24 dp. Density
            // 2, viewHeight 1000 and contentHeight 4000 give a 992 px track and a thumb of max(48,
            // 248) = 248.
            final float thumbH = Math.max(cx * 24.0F, trackH * viewHeight / contentHeight);
            float ratio = (float) scrollY / (contentHeight - viewHeight);
            // Clamping keeps over-scroll from pushing the thumb off the track. scrollY 1500 of
            // 3000 gives 0.5, so the thumb starts 0.5 * (992 - 248) = 372 px below the track top.
            ratio = Math.min(1.0F, Math.max(0.0F, ratio));
            final float thumbTop = this.rect.top + ratio * (trackH - thumbH);
            this.rect.set(left, thumbTop, right, thumbTop + thumbH);
            canvas.drawRoundRect(this.rect, radius, radius, this.thumbPaint);
            final int arrowSize = Math.round(cx * 24.0F);
            // Badge centre is half of the width minus 12 dp, moved 12 dp right in right-to-left
            // layout. Width 1080 at density 2 gives 528, or 552 in right-to-left layout.
            final int centerX = (this.getWidth() - Math.round(cx * 12.0F)) / 2
                    + (isRtl ? Math.round(cx * 12.0F) : 0);

            // Each badge is 44 dp wide and 24 dp deep inside the viewport, and it reaches 6 dp
            // past the edge.
            final float bgW = cx * 22.0F, bgH = cx * 12.0F, r = cx * 6.0F;
            final boolean canDown = this.canScrollVertically(1);
            if (canDown) {
                final float bgTop = (scrollY + viewHeight) - bgH * 2.0F, bgBottom = (scrollY + viewHeight) + r;
                this.rect.set(centerX - bgW, bgTop, centerX + bgW, bgBottom);
                canvas.drawRoundRect(this.rect, r, r, this.arrowPaint);
                final int half = arrowSize / 2;
                this.downArrow.setBounds(
                        centerX - half,
                        scrollY + viewHeight - arrowSize,
                        centerX + half,
                        scrollY + viewHeight);
                this.downArrow.draw(canvas);
            }
            if (this.canScrollVertically(-1)) {
                final float bgTop = scrollY - r, bgBottom = scrollY + bgH * 2.0F;
                this.rect.set(centerX - bgW, bgTop, centerX + bgW, bgBottom);
                canvas.drawRoundRect(this.rect, r, r, this.arrowPaint);
                final int half = arrowSize / 2;
                this.upArrow.setBounds(
                        centerX - half,
                        scrollY,
                        centerX + half,
                        scrollY + arrowSize);
                this.upArrow.draw(canvas);
            }
        }
    }
}
