package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Полоса хода: закрашенная доля progress (0..1) ширины, от начала строки. */
public final class ProgressRing extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public double progress;

    public ProgressRing(Context context) {
        super(context);
    }

    public final void setProgress(double value) {
        progress = Math.max(0.0, Math.min(1.0, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float filled = (float) (getWidth() * progress);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - filled, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, filled, getHeight(), paint);
        }
    }
}
