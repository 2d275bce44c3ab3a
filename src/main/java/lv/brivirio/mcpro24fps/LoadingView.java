/*
 * Draws three translucent red, green and blue dots around the view's centre, each moved and scaled
 * by its own phase and pulse fields. Animation is driven by posting frameTask to a main-looper
 * Handler. The animating flag makes sure the task is posted at most once when the view is attached
 * or becomes visible. When the view is hidden or detached, the pending frameTask is removed and an
 * ActionRunnable is posted in its place. onSizeChanged stores the size that onDraw centres on and
 * also posts an ActionRunnable.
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

import unnamed.ActionRunnable;
import unnamed.DisplayUtils;
import unnamed.TaskRunnable;

public class LoadingView extends View {

    public static final int DEFAULT_FLAG;

    /**
     * All three paints use alpha 200 of 255, so dots that overlap blend rather than hide each
     * other.
     */
    public final Paint redPaint;
    public final Paint greenPaint;
    public final Paint bluePaint;
    /**
     * Set only by onSizeChanged, so both stay 0 until the first layout and a draw before then
     * centres the dots at the origin.
     */
    public float width = 0.0F;
    public float height = 0.0F;
    public int gaitOffsetA = 31;
    public int gaitOffsetB = 62;
    public int gaitOffsetC = 155;
    public int gaitOffsetD = 124;
    public int gaitOffsetE = 279;
    public int gaitOffsetF = 248;
    /**
     * The phase and pulse pairs are read by onDraw but never written in this class; onDraw
     * multiplies each by its own per-colour factors.
     */
    public float bluePhase = 0.0F;
    public float bluePulse = 0.0F;
    public float greenPhase = 0.0F;
    public float greenPulse = 0.0F;
    public float redPhase = 0.0F;
    public float redPulse = 0.0F;
    /**
     * Base radius, fixed at construction by passing 4.0F through DisplayUtils.toPixels.
     */
    public final float dotRadius;
    /**
     * Keeps frameTask from being posted twice: each start path posts only when this is false, and
     * each stop path removes the task only when it is true.
     */
    public boolean animating;
    /**
     * Bound to the main looper, so frameTask and every posted ActionRunnable run on the UI thread
     * whichever thread calls post.
     */
    public final Handler handler;
    public final TaskRunnable frameTask;

    static {
        DEFAULT_FLAG = 0;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.redPaint = new Paint();
        this.greenPaint = new Paint();
        this.bluePaint = new Paint();
        this.dotRadius = DisplayUtils.toPixels(4.0F);
        this.animating = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.frameTask = new TaskRunnable(this, (byte) 10);
        this.redPaint.setColor(Color.argb(200, 255, 0, 0));
        this.redPaint.setStyle(Paint.Style.FILL);
        this.greenPaint.setColor(Color.argb(200, 0, 255, 0));
        this.greenPaint.setStyle(Paint.Style.FILL);
        this.bluePaint.setColor(Color.argb(200, 0, 0, 255));
        this.bluePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 0 is View.VISIBLE, so a view that is attached while hidden starts animating only once
        // onVisibilityChanged reports it visible.
        if (this.getVisibility() == 0 && !this.animating) {
            this.animating = true;
            this.handler.post(this.frameTask);
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animating) {
            this.animating = false;
            // removeCallbacks drops only pending posts of this exact instance, which is why the
            // same frameTask object is reused for every start instead of a new TaskRunnable.
            this.handler.removeCallbacks(this.frameTask);
            this.handler.post(new ActionRunnable(this, (byte) 25));
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Worked example for blue with width 200, bluePhase 1 and bluePulse 1: the centre x is 100
        // plus toPixels(12), the centre y is height/2 plus toPixels(7), and the radius is
        // dotRadius times 1.0. When either factor is 0, the radius is at its largest, 1.2 times
        // dotRadius.
        super.onDraw(canvas);

        // Three dots offset from the center by their current phase and pulse
        canvas.drawCircle(
                this.width / 2.0F + DisplayUtils.toPixels(this.bluePhase * 12.0F),
                this.height / 2.0F + DisplayUtils.toPixels(this.bluePulse * 7.0F),
                this.dotRadius * (1.2F - this.bluePulse * this.bluePhase * 0.2F),
                this.bluePaint
        );

        canvas.drawCircle(
                this.width / 2.0F + DisplayUtils.toPixels(this.greenPhase * 9.0F),
                this.height / 2.0F + DisplayUtils.toPixels(this.greenPulse * 10.0F),
                this.dotRadius * (1.2F - this.greenPulse * this.greenPhase * 0.2F),
                this.greenPaint
        );

        // Red uses the smallest horizontal factor, 7, and the largest vertical one, 12, the
        // reverse of blue's 12 and 7.
        canvas.drawCircle(
                this.width / 2.0F + DisplayUtils.toPixels(this.redPhase * 7.0F),
                this.height / 2.0F + DisplayUtils.toPixels(this.redPulse * 12.0F),
                this.dotRadius * (1.2F - this.redPulse * this.redPhase * 0.2F),
                this.redPaint
        );

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = (float)w;
        this.height = (float)h;
        // Posted rather than run directly, so it executes after the current layout callback
        // returns.
        ActionRunnable action = new ActionRunnable(this, (byte) 25);
        this.handler.post(action);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        TaskRunnable action = this.frameTask;
        Handler handler = this.handler;
        // Only 0 (VISIBLE) starts the animation; INVISIBLE and GONE both take the stop branch, and
        // changedView may be an ancestor whose change is being reported.
        if (visibility == 0) {
            if (!this.animating) {
                this.animating = true;
                handler.post(action);
            }
        } else if (this.animating) {
            this.animating = false;
            handler.removeCallbacks(action);
            handler.post(new ActionRunnable(this, (byte) 25));
        }

    }
}
