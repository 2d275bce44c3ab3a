/*
 * Draws one line of text centred in the view, in one of two colours depending on the recording
 * state. setText and setRecording change that state, and onSizeChanged records the size. Each
 * change posts a task to a main-looper handler.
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

public class RecordingSizeView extends View {
    public float viewWidth = 0;
    public float viewHeight = 0;
    public final Rect textBounds = new Rect();
    public final Paint textPaint = new Paint();
    public String text = "";
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RecordingSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(AppRuntimeUtils.widthSpecA);
        textPaint.setTextSize(DisplayUtils.dpToPx(10.0F));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are measured again on every draw, so centring follows whatever text setText
        // stored last.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = viewWidth / 2f - textBounds.width() / 2f - textBounds.left;
        // Puts the baseline so the glyph box is centred vertically: for height 40 and bounds top
        // -10, bottom 2 (height 12), y = 20 + 6 - 2 = 24 and the ink spans 14 to 26, centred on
        // 20.
        float y = viewHeight / 2f + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Nothing is stored while GONE, so a size change made then leaves viewWidth and viewHeight
        // at their older values.
        if (getVisibility() == GONE) return;
        viewWidth = width;
        viewHeight = height;
        handler.post(new DispatchRunnable2(this, (byte) 6));
    }

    /**
     * true selects the second colour and false restores the colour the constructor set.
     */
    public void setRecording(boolean isRecording) {
        Paint p = this.textPaint;
        if (isRecording) p.setColor(AppRuntimeUtils.heightSpecB);
        else p.setColor(AppRuntimeUtils.widthSpecA);
        handler.post(new DispatchRunnable2(this, (byte) 6));
    }

    public void setText(String text) {
        this.text = text;
        handler.post(new DispatchRunnable2(this, (byte) 6));
    }
}
