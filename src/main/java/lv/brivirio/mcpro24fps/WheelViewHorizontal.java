/*
 * Turns a sideways drag into a progress value between 0 and max. A drag adds up pixels in offset
 * and turns whole stepWidth amounts into steps, keeping the remainder for the next move. The
 * listener hears the touch down, the first move, every raw move, each changed value and the
 * release.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.WheelScrollListener;

/**
 * Horizontal wheel: a sideways drag turns it and moves its progress between 0 and max, one step per
 * stepWidth pixels. It reports the touch, the scroll and each new progress to its listener.
 */
public class WheelViewHorizontal extends View {
    public final Paint tickPaint = new Paint();
    public final float stepWidth = DisplayUtils.dp(2.0F);
    public WheelScrollListener listener;
    public int max = 1000;
    public int progress;
    public float lastX;
    public float offset;
    public boolean scrolling;

    public WheelViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xFFCCCCCC);
        tickPaint.setStrokeWidth(DisplayUtils.dp(1.0F));
    }

    /** Sets the progress, clamped to 0..max; notify reports it to the listener as not from the user. */
    public void setPosition(int position, boolean notify) {
        // The value is clamped even without notify, so 1200 with max 1000 stores 1000.
        progress = DisplayUtils.clamp(position, 0, max);
        invalidate();
        if (notify && listener != null) {
            listener.onValueChanged(this, progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // offset and scrolling start fresh for each touch, so a remainder from the last
                // drag is not carried over.
                offset = 0.0F;
                scrolling = false;
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (!scrolling) {
                    scrolling = true;
                    if (listener != null) {
                        listener.onScrollStart(this);
                    }
                }
                if (listener != null) {
                    listener.onScroll(this, dx);
                }
                // Dragging to the left turns the wheel up, as the ticks follow the finger.
                offset -= dx;
                // The cast truncates toward zero and leaves the remainder in offset; with
                // stepWidth 4, a drag of -10 px gives 2 steps and keeps 2 px, and a further -3 px
                // gives 1 step and keeps 1.
                int steps = (int) (offset / stepWidth);
                if (steps != 0) {
                    // The steps are taken out of offset even when progress sits at a bound, so
                    // pushing past an end does not build up a backlog.
                    offset -= steps * stepWidth;
                    int next = DisplayUtils.clamp(progress + steps, 0, max);
                    // The listener hears only real changes, so a drag against a bound reports
                    // nothing.
                    if (next != progress) {
                        progress = next;
                        invalidate();
                        if (listener != null) {
                            listener.onValueChanged(this, progress, true);
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                if (listener != null) {
                    // onScrollEnd is sent on every release, even one with no move.
                    listener.onScrollEnd(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks every ten steps, shifted with the progress so that they move under the finger.
        float spacing = stepWidth * 10.0F;
        // Java's % keeps the sign of the dividend, so shift falls in (-spacing, 0]; with stepWidth
        // 4, spacing 40 and progress 5, shift is -20 and ticks sit at -20, 20, 60.
        float shift = -(progress * stepWidth) % spacing;
        float top = getHeight() / 4.0F;
        float bottom = getHeight() - top;
        for (float x = shift; x < getWidth(); x += spacing) {
            canvas.drawLine(x, top, x, bottom, tickPaint);
        }
    }
}
