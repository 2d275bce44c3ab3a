/*
 * Draws a time string, starting as "00:00", centred in the view in one of two colours depending on
 * the recording state. Unlike the size view, it measures the text only once, so later strings of a
 * different width are placed by the width of "00:00". Setters and size changes post a task to a
 * main-looper handler.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppRuntimeUtils;
import unnamed.DisplayUtils;
import unnamed.DispatchRunnable2;

public class RecordingTimeView extends View {
    public float viewWidth = 0;
    public float viewHeight = 0;
    public final Paint textPaint = new Paint();
    public String text = "00:00";
    public final Rect textBounds = new Rect();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RecordingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(AppRuntimeUtils.widthSpecA);
        textPaint.setTextSize(DisplayUtils.dpToPx(20.0F));
        // Bounds are measured once, from the initial text
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the fixed constructor bounds: the centre minus half the measured width minus the
        // left bearing, with the baseline placed the same way vertically.
        float x = viewWidth / 2 - textBounds.width() / 2f - textBounds.left;
        float y = viewHeight / 2 + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // While GONE the stored size is left unchanged and nothing is posted.
        if (getVisibility() == GONE) return;
        viewWidth = width;
        viewHeight = height;
        handler.post(new DispatchRunnable2(this, (byte) 7));
    }

    /**
     * Uses the same two colours as the size view, so both indicators switch together when callers
     * pass the same flag.
     */
    public void setRecording(boolean isRecording) {
        Paint p = this.textPaint;
        if (isRecording) p.setColor(AppRuntimeUtils.heightSpecB);
        else p.setColor(AppRuntimeUtils.widthSpecA);
        handler.post(new DispatchRunnable2(this, (byte) 7));
    }

    public void setText(String text) {
        // The string is only stored here; its bounds are not updated.
        this.text = text;
        handler.post(new DispatchRunnable2(this, (byte) 7));
    }
}
