/*
 * Implements a hand-drawn single-column picker. onTouchEvent turns the vertical drag distance into
 * an index change relative to where the touch began, setValueIndex clamps and stores that index,
 * and onDraw shows the chosen label with grey neighbours above and below. displayedValues must be
 * set before use, and idValues, if set, must be at least as long, since both are indexed by
 * valueIndex. With an empty or missing list, the view ignores touches and setValueIndex and draws
 * nothing.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * A vertical picker over a list of labels (displayedValues), each with an id string (idValues;
 * the label itself when there are none). Dragging moves one entry per row height; the scroll
 * listener hears when a drag starts (1) and ends (0), as the camera screen locks its buttons
 * while a value is being picked.
 */
public class MCNumberPicker extends View {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(MCNumberPicker picker, int scrollState);
    }

    public String[] displayedValues;
    public String[] idValues;
    /**
     * setValueIndex keeps this value within 0..count()-1. Replacing displayedValues with a shorter
     * array does not re-clamp it, so call setValueIndex afterwards.
     */
    public int valueIndex;
    public OnScrollListener scrollListener;
    public final Paint textPaint;
    public final Paint dimPaint;
    /**
     * Each move is measured from the touch-down position and index rather than from the previous
     * move, so rounding does not accumulate.
     */
    public float downY;
    public int downIndex;

    public MCNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(DisplayUtils.dpToPx(16.0F));
        this.dimPaint = new Paint(this.textPaint);
        this.dimPaint.setColor(Color.GRAY);
    }

    public final int count() {
        return this.displayedValues == null ? 0 : this.displayedValues.length;
    }

    /** Moves to the entry at index (clamped); notify tells the listener as at the end of a drag. */
    public final void setValueIndex(int index, boolean notify) {
        if (count() == 0) {
            return;
        }
        // Clamping makes a drag past either end rest on the first or last entry; in a list of
        // five, index -2 becomes 0 and 9 becomes 4.
        this.valueIndex = Math.max(0, Math.min(count() - 1, index));
        invalidate();
        // Drags pass false here, so the listener hears only the idle state at touch-up, not every
        // step.
        if (notify && this.scrollListener != null) {
            this.scrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /** The label of the entry at index. */
    public final String formatValue(int index) {
        return this.displayedValues[index];
    }

    /** The id of the current entry. */
    /** The index of the chosen row. */
    public final int getValue() {
        return valueIndex;
    }

    public final String getIDValue() {
        // The labels serve as ids when no id array is set.
        String[] ids = this.idValues != null ? this.idValues : this.displayedValues;
        return ids[this.valueIndex];
    }

    public final float rowHeight() {
        // A row is twice the text size, so the drag distance per entry and the gap between drawn
        // labels both follow the 16 dp text size.
        return this.textPaint.getTextSize() * 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty picker lets the touch go to other views.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = event.getY();
                this.downIndex = this.valueIndex;
                if (this.scrollListener != null) {
                    this.scrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down shows earlier entries.
                int steps = Math.round((this.downY - event.getY()) / rowHeight());
                setValueIndex(this.downIndex + steps, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also reports idle, ending the scrolling state the listener
                // was given at touch-down.
                if (this.scrollListener != null) {
                    this.scrollListener.onScrollStateChange(this, OnScrollListener.SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count() == 0) {
            return;
        }
        float centerX = getWidth() / 2.0f;
        // The baseline sits a third of the text size below centre, which roughly centres the
        // glyphs. The neighbours are drawn one row height above and below, and each is skipped at
        // its end of the list.
        float baseline = getHeight() / 2.0f + this.textPaint.getTextSize() / 3.0f;
        canvas.drawText(this.displayedValues[this.valueIndex], centerX, baseline, this.textPaint);
        if (this.valueIndex > 0) {
            canvas.drawText(this.displayedValues[this.valueIndex - 1], centerX, baseline - rowHeight(), this.dimPaint);
        }
        if (this.valueIndex < count() - 1) {
            canvas.drawText(this.displayedValues[this.valueIndex + 1], centerX, baseline + rowHeight(), this.dimPaint);
        }
    }
}
