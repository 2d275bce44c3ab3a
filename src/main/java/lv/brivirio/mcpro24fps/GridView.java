/*
 * Draws semi-transparent white lines that divide the view into thirds each way, recomputed from
 * the current size on every draw.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rule-of-thirds grid over the presentation's preview: two vertical and two horizontal lines.
 */
public class GridView extends View {
    public final Paint paint = new Paint();

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
        paint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i < 3; i++) {
            // For i = 1 and 2 the lines fall at one third and two thirds, so on a 300-pixel-wide
            // view they sit at x = 100 and x = 200.
            canvas.drawLine(w * i / 3.0f, 0.0f, w * i / 3.0f, h, paint);
            canvas.drawLine(0.0f, h * i / 3.0f, w, h * i / 3.0f, paint);
        }
    }
}
