/*
 * Draws the peak meter as vertical bars, reusing the parent's levels, colours and held peak.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Vertical audio peak meter: one bar per channel rising from the bottom, left first, each as high
 * as its level (0 to 1) in its colour, and a thin mark at the held peak. Levels and colours are set
 * as for the horizontal meter; only the drawing differs (View.onDraw draws nothing, so it is not called).
 */
public class PeakMeterVerticalView extends PeakMeterView {
    public PeakMeterVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float half = getWidth() / 2.0F;
        paint.setColor(leftColor);
        // A bar fills from y = h·(1 − level) to the bottom: with h 200 and level 0.25 it spans 150
        // to 200, and the 2-pixel gap at the middle separates the channels.
        canvas.drawRect(0.0F, h * (1.0F - leftLevel), half - 1.0F, h, paint);
        paint.setColor(rightColor);
        canvas.drawRect(half + 1.0F, h * (1.0F - rightLevel), half * 2.0F, h, paint);
        if (peakHoldLevel > 0.0F) {
            paint.setColor(0xFFFFFFFF);
            // The held peak is clamped here because setLevels does not clamp it; the mark is 2
            // pixels tall.
            float y = h * (1.0F - Math.min(1.0F, peakHoldLevel));
            canvas.drawRect(0.0F, y - 1.0F, half * 2.0F, y + 1.0F, paint);
        }
    }
}
