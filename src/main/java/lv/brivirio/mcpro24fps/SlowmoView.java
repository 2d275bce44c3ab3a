/*
 * Draws a short text label, starting as "Off", centred in the view and lowered by 1dp. setText
 * stores the label, and onSizeChanged records the size. Each then posts a task to a main-looper
 * handler, except while the view is GONE.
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

public class SlowmoView extends View {
    public String text = "Off";
    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();
    public float viewWidth = 0;
    public float viewHeight = 0;
    /**
     * Added to the baseline in onDraw, moving the text 1dp down from true centre.
     */
    public final float baselineOffset = DisplayUtils.dpToPx(1.0F);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SlowmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(AppRuntimeUtils.slotP);
        textPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measured on every draw so each new label is centred by its own width.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = viewWidth / 2f - textBounds.width() / 2f - textBounds.left;
        float y = viewHeight / 2f + textBounds.height() / 2f - textBounds.bottom + baselineOffset;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (getVisibility() == GONE) return;
        viewWidth = width;
        viewHeight = height;
        handler.post(new DispatchRunnable2(this, (byte) 10));
    }

    public void setText(String text) {
        this.text = text;
        // The label is stored even while GONE, but nothing is posted then.
        if (getVisibility() == GONE) return;
        handler.post(new DispatchRunnable2(this, (byte) 10));
    }
}
