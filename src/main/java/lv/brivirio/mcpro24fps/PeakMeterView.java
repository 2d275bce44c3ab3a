/*
 * Draws two horizontal channel bars from levels set by setLevels, which clamps them and asks for a
 * redraw; onDraw then paints from the stored fields.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal audio peak meter: one bar per channel, left on top, each as long as its level (0 to
 * 1) in its colour, and a thin mark at the held peak.
 */
public class PeakMeterView extends View {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Paint paint = new Paint();
    public float leftLevel, rightLevel;
    public int leftColor, rightColor;
    public float peakLevel, peakHoldLevel;
    public int peakIndex, peakHoldIndex;

    public PeakMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevels(float left, float right, int leftColor, int rightColor) {
        // Levels outside 0..1 are clamped, so 1.3 draws a full bar and -0.2 draws none.
        this.leftLevel = Math.max(0.0F, Math.min(1.0F, left));
        this.rightLevel = Math.max(0.0F, Math.min(1.0F, right));
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        // invalidate only schedules onDraw; several calls before the next frame give one redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float half = getHeight() / 2.0F;
        paint.setColor(leftColor);
        // Each bar takes half the height less one pixel on the inner edge, which leaves a 2-pixel
        // gap between channels; its length scales with the level, so 0.5 of 300 px is 150 px.
        canvas.drawRect(0.0F, 0.0F, w * leftLevel, half - 1.0F, paint);
        paint.setColor(rightColor);
        canvas.drawRect(0.0F, half + 1.0F, w * rightLevel, half * 2.0F, paint);
        if (peakHoldLevel > 0.0F) {
            paint.setColor(0xFFFFFFFF);
            // peakHoldLevel is not clamped where it is set, hence the min; the mark is a 2-pixel
            // white line across both bars.
            float x = w * Math.min(1.0F, peakHoldLevel);
            canvas.drawRect(x - 1.0F, 0.0F, x + 1.0F, half * 2.0F, paint);
        }
    }
}
