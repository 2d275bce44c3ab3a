/*
 * Draws one short text string centred in the view. setText() skips case-insensitive repeats,
 * measures the new text into textBounds and posts a DispatchRunnable2 to the main-thread handler.
 * onSizeChanged() records the new size the same way, and onDraw() centres using both size and
 * bounds.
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
import unnamed.DispatchRunnable2;
import unnamed.DisplayUtils;

public class RealFPSView extends View {
    /**
     * One dp of padding is added to the baseline in onDraw().
     */
    public final float padding = DisplayUtils.dpToPx(1.0F);
    public final Paint paint = new Paint();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Rect textBounds = new Rect();
    public String displayText = "-1fps";
    /**
     * setText() compares against this ignoring case, so "30FPS" after "30fps" changes nothing.
     */
    public String lastText = "Ofps";
    public float viewWidth = 0;
    public float viewHeight = 0;

    public RealFPSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(AppRuntimeUtils.slotQ);
        paint.setTextSize(DisplayUtils.dpToPx(12.0F));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 100 with bounds width 40 and left 2 gives x = 50 − 20 − 2 = 28; y centres
        // the bounds height on half the view height, then shifts by −bottom + padding.
        final float gap = viewWidth / 2;
        final float x = gap - textBounds.width() / 2.0F - textBounds.left;
        float y = textBounds.height() / 2.0F + viewHeight / 2 - textBounds.bottom + padding;

        canvas.drawText(displayText, x, y, paint);
    }

    @Override
    public final void onSizeChanged(int w0, int h0, int w1, int h1) {
        super.onSizeChanged(w0, h0, w1, h1);
        // While GONE the new size is not recorded, so the last stored size remains.
        if (getVisibility() == View.GONE)
            return;
        viewWidth = w0;
        viewHeight = h0;
        handler.post(new DispatchRunnable2(this, (byte) 5));
    }

    public String getText() {
        return displayText;
    }

    public void setText(String newText) {
        if (lastText.equalsIgnoreCase(newText))
            return;
        lastText = newText;
        displayText = newText;
        if (getVisibility() == View.GONE)
            return;
        // textBounds changes only here, so until the first accepted setText() the centring uses
        // empty bounds.
        paint.getTextBounds(displayText, 0, displayText.length(), textBounds);
        handler.post(new DispatchRunnable2(this, (byte) 5));
    }
}
