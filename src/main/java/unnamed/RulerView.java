/*
 * Draws a scrollable ruler whose ticks look wrapped around a drum, and turns touch gestures into a
 * fractional index position. Touches pass through onTouchEvent to a GestureDetector with a
 * RulerGestureListener. setValue clamps the position and tells the PlayerEvents listener when the
 * rounded index changes. While animating is set, computeScroll follows the OverScroller and snaps
 * to a whole index when it stops. setValueIfMoved takes outside updates but ignores them during a
 * drag or animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.Collections;

import lv.brivirio.rawplayer.PlayerActivity;
import lv.brivirio.rawplayer.R;

public final class RulerView extends View {
    public final float density;
    /**
     * Position in index units, fractional while moving; setValue and setValueIfMoved keep it
     * within 0 to maxValue - 1.
     */
    public double value;

    public int maxValue;

    /**
     * Pixels per index step: the interval in dp times density, so interval 8 at density 2.5 gives
     * 20 px.
     */
    public final float pixelsPerUnit;

    public PlayerEvents listener;
    /**
     * Last rounded index; starting at Integer.MIN_VALUE makes the first setValue call count as a
     * change.
     */
    public int lastIndex;

    public boolean dragging;
    public boolean animating;

    public final OverScroller scroller;
    public final GestureDetector gestureDetector;

    public final Paint tickPaint;
    public final Paint tickShadowPaint;
    public final Paint axisPaint;
    public final int tickColor;
    public final int tickShadowColor;
    public final int labelColor;
    public final Paint labelTextPaint;
    public RulerMarks marks;
    /**
     * Unmarked ticks are drawn only at multiples of this step; 1 draws every tick.
     */
    public int labelStep;
    /**
     * Text of the pill over the centre axis; null hides the pill and lets every marked label show.
     */
    public String label;
    public int selectedIndex;

    public final Paint labelBackgroundPaint;
    public final RectF labelRect;
    public final int labelTextColor;
    public final float topMargin;
    public RulerView(PlayerActivity context, float interval) {
        super(context);

        maxValue = 1;
        labelStep = 1;
        lastIndex = Integer.MIN_VALUE;
        selectedIndex = -1;
        labelRect = new RectF();

        density = context.getResources().getDisplayMetrics().density;
        pixelsPerUnit = interval * density;

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickShadowPaint = new Paint();
        axisPaint = new Paint();
        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        tickColor = context.getColor(R.color.player_ruler_tick_color);
        tickShadowColor = context.getColor(R.color.player_ruler_tick_shadow_color);
        labelColor = context.getColor(R.color.player_ruler_label_color);
        axisPaint.setColor(context.getColor(R.color.player_ruler_axis_color));
        axisPaint.setStrokeWidth(2.0f * density);
        tickShadowPaint.setStrokeWidth(1.0f);
        labelTextPaint.setTextSize(density * 9.0f);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setFontFeatureSettings("tnum");
        labelBackgroundPaint.setColor(context.getColor(R.color.player_ruler_axis_color));
        labelTextColor = context.getColor(R.color.player_ruler_label_text_color);
        topMargin = context.getResources().getDimension(R.dimen.player_ruler_margin);
        setBackground(context.getDrawable(R.drawable.ruler_top_background));

        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new RulerGestureListener(this));
    }

    public final float getLabelHalfWidth() {
        float density = this.density;
        // Measures at the size-10 scale used for the pill text, then restores the size-9 scale for
        // tick labels, since the paint is shared.
        labelTextPaint.setTextSize(10.0f * density);
        float halfWidth = (labelTextPaint.measureText(label) / 2.0f) + (6.0f * density);
        labelTextPaint.setTextSize(density * 9.0f);
        return halfWidth;
    }

    public final void setMaxValue(int maxValue) {
        // Values below 1 become 1, and a position above the new top is lowered without a listener
        // call; with maxValue 5, a value of 7.3 becomes 4.
        this.maxValue = Math.max(1, maxValue);
        double d = this.value;
        int i = this.maxValue;
        if (d > i - 1) {
            this.value = i - 1;
        }
        invalidate();
    }

    public final void setValue(double candidate) {
        value = Math.max(0.0, Math.min(maxValue - 1, candidate));
        invalidate();

        // The listener hears only whole-index changes: moving from 3.2 to 3.4 rounds to 3 both
        // times and stays silent.
        int rounded = (int) Math.round(value);
        if (rounded != lastIndex) {
            lastIndex = rounded;
            if (listener != null) {
                listener.onPositionChanged(rounded);
            }
        }
    }

    @Override
    public final void computeScroll() {
        if (animating) {
            OverScroller scroll = scroller;
            // While the scroller runs, its x offset in pixels is converted back to index units and
            // another frame is requested.
            if (scroll.computeScrollOffset()) {
                setValue(scroll.getCurrX() / pixelsPerUnit);
                postInvalidateOnAnimation();
                return;
            }
            // Once the scroller finishes, the value snaps to the nearest whole index before
            // onScrollSettled is reported.
            animating = false;
            setValue(Math.round(value));
            if (listener != null) {
                listener.onScrollSettled();
            }
        }
    }

    public final void setValueIfMoved(double candidate) {
        if (dragging || animating) {
            return;
        }
        double clamped = Math.max(0.0, Math.min(maxValue - 1, candidate));
        // Changes below 0.3 px on screen are dropped; at 20 px per unit, moving by 0.01 is 0.2 px
        // and is ignored.
        if (Math.abs(clamped - value) * pixelsPerUnit < 0.3) {
            return;
        }
        value = clamped;
        // lastIndex is updated without a listener call, so an outside update is not echoed back as
        // a position change.
        lastIndex = (int) Math.round(clamped);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float leftPadding = getPaddingLeft();
        float halfWidth = ((getWidth() - getPaddingRight()) - leftPadding) / 2.0f;
        float centerX = leftPadding + halfWidth;
        if (halfWidth <= 0.0f) {
            return;
        }
        float height = getHeight();
        float markInset = marks != null ? 12.0f * density : 4.0f * density;
        float markY = topMargin + markInset;
        float markEnd = height - (4.0f * density) + topMargin;
        float centerY = (markY + markEnd) / 2.0f;
        float length = markEnd - markY;
        // Ticks sit on a drum; only those within a quarter turn of the centre are visible.
        double visibleRange = 1.5707963267948966d * halfWidth / pixelsPerUnit;

        int start = (int) Math.max(0.0d, Math.ceil(value - visibleRange));
        int end = (int) Math.min(maxValue - 1, Math.floor(value + visibleRange));
        int i = start;
        while (i <= end) {
            double value = (i - this.value) * pixelsPerUnit / halfWidth;
            double cos = Math.cos(value);
            // x = centerX + halfWidth * sin(angle): for offset 5 the angle is 0.5, so x is centerX
            // + about 95.9 px, compressing ticks toward the edges.
            float sin = (float) ((Math.sin(value) * halfWidth) + centerX);
            // falloff grows from 0 at the centre to 1 at the edge, fading alpha from 1 to 0.01 and
            // shrinking ticks to 80 %.
            double falloff = 1.0d - cos;
            float alpha = (float) (1.0d - (0.9900000095367432d * falloff));
            float scale = (float) (1.0d - (falloff * 0.20000000298023224d));
            boolean isMarked = marks != null && marks.isMarked(i);
            if (!isMarked && labelStep > 1 && i % labelStep != 0) {
                i++;
            } else {
                // Marked ticks span the full height between the insets; others take 55 % of it.
                float tickLength = (isMarked ? 1.0f : 0.55f) * length * scale;
                int tickAlpha = Math.round(255.0f * alpha);
                tickPaint.setColor(this.tickColor);
                tickPaint.setAlpha(tickAlpha);
                tickPaint.setStrokeWidth(2.0f * density * scale);
                canvas.drawLine(sin, centerY - (tickLength / 2.0f), sin, (tickLength / 2.0f) + centerY, tickPaint);

                tickShadowPaint.setColor(this.tickShadowColor);
                tickShadowPaint.setAlpha(tickAlpha);
                float shadowX = sin - 3.0f;
                canvas.drawLine(shadowX, centerY - (tickLength / 2.0f), shadowX, (tickLength / 2.0f) + centerY, tickShadowPaint);

                if (isMarked) {
                    String label = this.marks.getLabel(i);
                    // A marked label is hidden when its x lies within the pill's half width plus
                    // 14 dp of the centre, so the two do not overlap.
                    boolean showLabel = this.label == null || Math.abs(sin - centerX) >= getLabelHalfWidth() + (14.0f * density);
                    if (label != null && showLabel) {
                        labelTextPaint.setColor(labelColor);
                        labelTextPaint.setAlpha(tickAlpha);
                        canvas.drawText(label, sin, topMargin + (density * 10.0f), labelTextPaint);
                    }

                }
                i++;
            }
        }
        canvas.drawLine(centerX, 0.0f, centerX, height, axisPaint);
        if (this.label != null) {
            float labelHalfWidth = getLabelHalfWidth();
            float labelHeight = density * 13.0f;
            labelRect.set(centerX - labelHalfWidth, topMargin, centerX + labelHalfWidth, topMargin + labelHeight);
            float cornerRadius = labelHeight / 2.0f;
            canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, labelBackgroundPaint);
            labelTextPaint.setColor(labelTextColor);
            labelTextPaint.setAlpha(255);
            labelTextPaint.setTextSize(density * 10.0f);
            Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on the pill.
            canvas.drawText(label, centerX, labelRect.centerY() - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), labelTextPaint);
            labelTextPaint.setTextSize(density * 9.0f);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Excludes the whole view from system back gestures on API 29 and later so horizontal
        // drags reach the ruler.
        if (changed && Build.VERSION.SDK_INT >= 29) {
            setSystemGestureExclusionRects(Collections.singletonList(new Rect(0, 0, getWidth(), getHeight())));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = this.density;
        // 200 x 40 dp is used only when a measure spec is UNSPECIFIED; otherwise the spec size
        // wins.
        setMeasuredDimension(View.getDefaultSize(Math.round(200.0f * density), widthMeasureSpec), View.getDefaultSize(Math.round(density * 40.0f), heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN stops the parent from intercepting, so an enclosing scroll container does
        // not take over the drag.
        if (actionMasked == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            dragging = true;
            if (listener != null) {
                listener.onScrollStarted();
            }
        }
        gestureDetector.onTouchEvent(motionEvent);
        if (actionMasked == 1 || actionMasked == 3) {
            dragging = false;
            // If the gesture started no animation, snap and settle now; otherwise computeScroll
            // does so when the scroller stops.
            if (!animating) {
                animating = false;
                setValue(Math.round(value));
                if (listener != null) {
                    listener.onScrollSettled();
                }
            }
            if (actionMasked == 1) {
                super.performClick();
            }
        }
        // Every event is consumed so the view keeps receiving the whole gesture.
        return true;
    }
}
