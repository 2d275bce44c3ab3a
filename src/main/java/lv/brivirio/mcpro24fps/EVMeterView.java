/*
 * Shows a frame's exposure relative to middle grey. setData, called off the UI thread, stores the
 * level and its EV and schedules a redraw through postInvalidate, while setCorrect recolours the
 * text. onDraw paints the grey band, places a marker at the clamped EV position and writes the
 * unclamped reading.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * The exposure meter over the preview: the frame's mean level against middle grey (18%) in stops,
 * shown as a marker on a -3..+3 EV scale and as text. The text turns green while the metering
 * mode makes the reading trustworthy (setCorrect).
 */
public class EVMeterView extends View {
    public static final float MIDDLE_GREY = 0.18f;
    public static final float RANGE_EV = 3.0f;

    public final Paint backgroundPaint;
    public final Paint markerPaint;
    public final Paint textPaint;
    /**
     * These fields are volatile because setData writes them from the analysis thread while onDraw
     * reads them on the UI thread.
     */
    public volatile float level;
    public volatile float ev;
    public boolean correct;

    public EVMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(Color.argb(175, 160, 160, 160));
        this.markerPaint = new Paint();
        this.markerPaint.setColor(Color.WHITE);
        this.markerPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0F));
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
    }

    /** level is the frame's mean normalised level, 0 to 1; called from the analysis thread. */
    public final void setData(float level) {
        this.level = level;
        // EV is log2(level / 0.18), so a level of 0.36 gives +1.0 and 0.09 gives -1.0. A zero or
        // negative level, whose log is undefined, reads as -3 EV.
        this.ev = level > 0.0f ? (float) (Math.log(level / MIDDLE_GREY) / Math.log(2.0)) : -RANGE_EV;
        postInvalidate();
    }

    public final void setCorrect(boolean correct) {
        this.correct = correct;
        this.textPaint.setColor(correct ? Color.rgb(0, 128, 0) : Color.BLACK);
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0.0f, 0.0f, width, height, this.backgroundPaint);
        float clamped = Math.max(-RANGE_EV, Math.min(RANGE_EV, this.ev));
        // Maps -3..+3 EV onto 0..width, so 0 EV lands at the centre and +1.5 EV at three quarters
        // of the width. Readings beyond the scale pin the marker to an edge, while the text still
        // shows the full value.
        float x = (clamped + RANGE_EV) / (2.0f * RANGE_EV) * width;
        canvas.drawLine(x, 0.0f, x, height, this.markerPaint);
        String text = String.format(java.util.Locale.ROOT, "%+.1f EV", this.ev);
        canvas.drawText(text, DisplayUtils.dpToPx(4.0F), height / 2.0f + this.textPaint.getTextSize() / 3.0f, this.textPaint);
    }
}
