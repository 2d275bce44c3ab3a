package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical audio peak meter: one bar per channel rising from the bottom, left first, each as high
 * as its level (0 to 1) in its colour, and a thin mark at the held peak.
 */
public class PeakMeterVerticalView extends View {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Paint paint = new Paint();
    public float leftLevel, rightLevel;
    public int leftColor, rightColor;
    public float peakLevel, peakHoldLevel;
    public int peakIndex, peakHoldIndex;

    public PeakMeterVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevels(float left, float right, int leftColor, int rightColor) {
        this.leftLevel = Math.max(0.0F, Math.min(1.0F, left));
        this.rightLevel = Math.max(0.0F, Math.min(1.0F, right));
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float half = getWidth() / 2.0F;
        paint.setColor(leftColor);
        canvas.drawRect(0.0F, h * (1.0F - leftLevel), half - 1.0F, h, paint);
        paint.setColor(rightColor);
        canvas.drawRect(half + 1.0F, h * (1.0F - rightLevel), half * 2.0F, h, paint);
        if (peakHoldLevel > 0.0F) {
            paint.setColor(0xFFFFFFFF);
            float y = h * (1.0F - Math.min(1.0F, peakHoldLevel));
            canvas.drawRect(0.0F, y - 1.0F, half * 2.0F, y + 1.0F, paint);
        }
    }
}
