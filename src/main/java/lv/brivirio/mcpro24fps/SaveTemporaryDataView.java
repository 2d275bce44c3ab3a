/*
 * Draws a thin progress bar from the left edge whose width is a fraction of the view's width.
 * setPercent records the new width and posts a redraw task. Calls that come sooner than 83 ms
 * after the last accepted one are deferred: a single updateTask is posted after a delay instead.
 * Unchanged widths are not posted.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.ProgressRunnable;

public class SaveTemporaryDataView extends View {
    public float progressWidth = 0;
    public float lastProgressWidth = 0;
    /**
     * Until onSizeChanged runs while not GONE, the bar is 2dp high and at most 160dp wide.
     */
    public float barHeight = DisplayUtils.dpToPx(2.0F);
    public float maxWidth = DisplayUtils.dpToPx(160.0F);
    public final Paint fillPaint = new Paint();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ProgressRunnable updateTask = new ProgressRunnable(this, (byte) 0);
    /**
     * Starts at 0, so the first setPercent always passes the throttle.
     */
    public long lastUpdateTime = 0;
    public static final int DEFAULT_INDEX = 0;

    public SaveTemporaryDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(175, 160, 0, 0));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, progressWidth, barHeight, fillPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (getVisibility() == GONE) return;
        maxWidth = width;
        barHeight = height;
        handler.post(new ProgressRunnable(this, (byte) 1));
    }

    public void setPercent(float percent) {
        // percent is a fraction of the full width: with maxWidth 400, 0.25 gives a 100px bar and
        // 1.0 fills the view.
        this.progressWidth = maxWidth * percent;
        long now = System.currentTimeMillis();
        long delta = now - lastUpdateTime;
        // Throttle redraws; a pending update is rescheduled instead
        if (delta < 83) {
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, 83);
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        // Skipped only after the throttle passes, so an unchanged width still updates
        // lastUpdateTime.
        if (progressWidth == lastProgressWidth) return;
        lastProgressWidth = progressWidth;
        handler.post(new ProgressRunnable(this, (byte) 1));
    }
}
