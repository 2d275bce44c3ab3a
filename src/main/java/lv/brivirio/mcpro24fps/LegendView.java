/*
 * Draws a 7 dp tall bar of twelve coloured segments whose inner edges lie at fixed fractions (2,
 * 10, 20, 42, 48, 52, 58, 78, 84, 94 and 99 percent) of the span between limitBottom and limitTop,
 * scaled to the view width. setLimits stores new limits and either recomputes the edges at once
 * or, if the last recompute was under 83 ms ago, reschedules the single updateRunnable after 83
 * ms. computeSegments writes every edge and then posts a SegmentUpdateTask with code 0, and
 * onSizeChanged reruns setLimits with the stored limits.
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
import unnamed.SegmentUpdateTask;

public class LegendView extends View {
    public float            viewWidth;
    public final Paint      navyPaint;
    public final Paint      bluePaint;
    public final Paint      cyanPaint;
    public final Paint      darkGrayPaint;
    public final Paint      purplePaint;
    public final Paint      grayPaint;
    public final Paint      greenPaint;
    public final Paint      lightGrayPaint;
    public final Paint      darkYellowPaint;
    public final Paint      yellowPaint;
    public final Paint      orangePaint;
    public final Paint      redPaint;
    /**
     * Fractions of the width, defaulting to the full 0 to 1 range.
     */
    public float            limitTop;
    public float            limitBottom;
    /**
     * Pixel x of each segment boundary; the number in each name is the percent of the limit span
     * where it falls.
     */
    public float            edge2;
    public float            edge10;
    public float            edge20;
    public float            edge42;
    public float            edge48;
    public float            edge52;
    public float            edge58;
    public float            edge78;
    public float            edge84;
    public float            edge94;
    public float            edge99;
    public float            barHeight;

    public final Handler           mainHandler;
    /**
     * One shared instance, so removeCallbacks in setLimits can find and replace it; this keeps at
     * most one deferred copy queued.
     */
    public final SegmentUpdateTask updateRunnable;
    public long                    lastUpdateTime;

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewWidth = 0.0F;
        this.navyPaint = new Paint();
        this.bluePaint = new Paint();
        this.cyanPaint = new Paint();
        this.darkGrayPaint = new Paint();
        this.purplePaint = new Paint();
        this.grayPaint = new Paint();
        this.greenPaint = new Paint();
        this.lightGrayPaint = new Paint();
        this.darkYellowPaint = new Paint();
        this.yellowPaint = new Paint();
        this.orangePaint = new Paint();
        this.redPaint = new Paint();
        this.limitTop = 1.0F;
        this.limitBottom = 0.0F;
        this.edge2 = 0.0F;
        this.edge10 = 0.0F;
        this.edge20 = 0.0F;
        this.edge42 = 0.0F;
        this.edge48 = 0.0F;
        this.edge52 = 0.0F;
        this.edge58 = 0.0F;
        this.edge78 = 0.0F;
        this.edge84 = 0.0F;
        this.edge94 = 0.0F;
        this.edge99 = 0.0F;
        this.barHeight = 0.0F;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.updateRunnable = new SegmentUpdateTask(this, (byte)1);
        this.lastUpdateTime = 0L;
        this.navyPaint.setColor(Color.argb(200, 0, 0, 128));
        this.navyPaint.setStyle(Paint.Style.FILL);
        this.bluePaint.setColor(Color.argb(200, 0, 0, 255));
        this.bluePaint.setStyle(Paint.Style.FILL);
        this.cyanPaint.setColor(Color.argb(200, 0, 255, 255));
        this.cyanPaint.setStyle(Paint.Style.FILL);
        this.darkGrayPaint.setColor(Color.argb(200, 51, 51, 51));
        this.darkGrayPaint.setStyle(Paint.Style.FILL);
        this.purplePaint.setColor(Color.argb(200, 172, 79, 198));
        this.purplePaint.setStyle(Paint.Style.FILL);
        this.grayPaint.setColor(Color.argb(200, 128, 128, 128));
        this.grayPaint.setStyle(Paint.Style.FILL);
        this.greenPaint.setColor(Color.argb(200, 0, 255, 0));
        this.greenPaint.setStyle(Paint.Style.FILL);
        this.lightGrayPaint.setColor(Color.argb(200, 191, 191, 191));
        this.lightGrayPaint.setStyle(Paint.Style.FILL);
        this.darkYellowPaint.setColor(Color.argb(200, 235, 235, 0));
        this.darkYellowPaint.setStyle(Paint.Style.FILL);
        this.yellowPaint.setColor(Color.argb(200, 255, 255, 0));
        this.yellowPaint.setStyle(Paint.Style.FILL);
        this.orangePaint.setColor(Color.argb(200, 255, 140, 0));
        this.orangePaint.setStyle(Paint.Style.FILL);
        this.redPaint.setColor(Color.argb(200, 255, 0, 0));
        this.redPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first segment starts at x = 0, not at the lower limit, so the area left of the range
        // is painted navy as well.
        canvas.drawRect(0.0F, 0.0F, this.edge2, this.barHeight, this.navyPaint);
        canvas.drawRect(this.edge2, 0.0F, this.edge10, this.barHeight, this.bluePaint);
        canvas.drawRect(this.edge10, 0.0F, this.edge20, this.barHeight, this.cyanPaint);
        canvas.drawRect(this.edge20, 0.0F, this.edge42, this.barHeight, this.darkGrayPaint);
        canvas.drawRect(this.edge42, 0.0F, this.edge48, this.barHeight, this.purplePaint);
        canvas.drawRect(this.edge48, 0.0F, this.edge52, this.barHeight, this.grayPaint);
        canvas.drawRect(this.edge52, 0.0F, this.edge58, this.barHeight, this.greenPaint);
        canvas.drawRect(this.edge58, 0.0F, this.edge78, this.barHeight, this.lightGrayPaint);
        canvas.drawRect(this.edge78, 0.0F, this.edge84, this.barHeight, this.darkYellowPaint);
        canvas.drawRect(this.edge84, 0.0F, this.edge94, this.barHeight, this.yellowPaint);
        canvas.drawRect(this.edge94, 0.0F, this.edge99, this.barHeight, this.orangePaint);
        // The last segment always runs to the full width, covering everything right of the 99
        // percent edge.
        canvas.drawRect(this.edge99, 0.0F, this.viewWidth, this.barHeight, this.redPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = (float)width;
        // Re-applies the stored limits so the edges are scaled to the new width; this is subject
        // to the same 83 ms throttle.
        this.setLimits(this.limitBottom, this.limitTop);
        SegmentUpdateTask redrawTask = new SegmentUpdateTask(this, (byte)0);
        this.mainHandler.post(redrawTask);
    }

    public final void setLimits(float bottom, float top) {
        this.limitBottom = bottom;
        this.limitTop = top;
        // The limits are stored before this check, so a deferred update still sees the newest
        // values; each new call inside the window pushes the deferred run back by another 83 ms.
        if (System.currentTimeMillis() - this.lastUpdateTime < 83L) {
            Handler handler = this.mainHandler;
            SegmentUpdateTask deferred = this.updateRunnable;
            handler.removeCallbacks(deferred);
            handler.postDelayed(deferred, 83L);
            return;
        }
        // Only an immediate recompute resets the throttle window.
        this.lastUpdateTime = System.currentTimeMillis();
        this.computeSegments();
    }

    public final void computeSegments() {
        float width = this.viewWidth;
        float bottom = this.limitBottom;
        // Example: width 1000, bottom 0.2, top 0.7 gives start 200 and range 0.5, so edge2 = 210,
        // edge52 = 460 and edge99 = 695.
        float start = width * bottom;
        // Difference between the top and bottom limits
        float range = this.limitTop - bottom;
        // If top is below bottom the range is negative and the edges run right to left from start;
        // this code does not check for that.
        this.edge2 = 0.02F * width * range + start;
        this.edge10 = 0.1F * width * range + start;
        this.edge20 = 0.2F * width * range + start;
        this.edge42 = 0.42F * width * range + start;
        this.edge48 = 0.48F * width * range + start;
        this.edge52 = 0.52F * width * range + start;
        this.edge58 = 0.58F * width * range + start;
        this.edge78 = 0.78F * width * range + start;
        this.edge84 = 0.84F * width * range + start;
        this.edge94 = 0.94F * width * range + start;
        this.edge99 = width * 0.99F * range + start;
        // Bar height is set here rather than in onSizeChanged, so it is zero until the first
        // recompute.
        this.barHeight = DisplayUtils.dpToPx(7.0F);

        // Schedule UI update on the main thread
        SegmentUpdateTask updateTask = new SegmentUpdateTask(this, (byte)0);
        this.mainHandler.post(updateTask);
    }
}
