/*
 * Draws a yellow outline around the rectangle given to setRect, which triggers a redraw; a null
 * rectangle draws nothing.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/** The frame drawn over the preview around the area that the tap-to-focus region covers. */
public class FocusOverlayView extends View {
    public final Paint paint = new Paint();
    public Rect rect;

    public FocusOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, converted to pixels with the display density.
        paint.setStrokeWidth(2.0F * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFD600);
        paint.setAntiAlias(true);
    }

    public final void setRect(Rect rect) {
        this.rect = rect;
        // invalidate, unlike postInvalidate, must be called on the UI thread.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}
