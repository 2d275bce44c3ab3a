/*
 * Draws a stroked arc centred in the largest square that fits the view; setProgress stores the
 * fraction and invalidates, and onDraw clamps it to 0..1 and sweeps clockwise from 12 o'clock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A ring whose arc shows a fraction 0..1 in paint's colour, starting at the top. */
public final class ProgressRing extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public double progress;

    public ProgressRing(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 4 dp, turned into pixels by the display density.
        paint.setStrokeWidth(4.0f * context.getResources().getDisplayMetrics().density);
    }

    public final void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Insetting by the whole stroke width keeps the stroke inside the square. Example: a
        // 100x60 view gives a 60 px square at left 20, top 0.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2.0f;
        float top = (getHeight() - size) / 2.0f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // Progress 0.25 sweeps 90 degrees, to 3 o'clock; values above 1 draw a full ring, and
        // values below 0 draw nothing.
        canvas.drawArc(oval, -90.0f, (float) (360.0d * Math.max(0.0d, Math.min(1.0d, progress))), false, paint);
    }
}
