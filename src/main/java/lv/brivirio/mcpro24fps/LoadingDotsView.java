/*
 * Shows a short text, initially "|", drawn from the left edge and centred vertically in 14 dp
 * type. The dotsRunnable is posted to the main looper when the view is attached while VISIBLE or
 * becomes VISIBLE. It is removed, and a TaskRunnable2 with code 23 posted instead, on detach or
 * when the reported visibility is anything else. The animating flag records whether dotsRunnable
 * is considered running and stops a second copy from being posted.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppRuntimeUtils;
import unnamed.DisplayUtils;
import unnamed.TaskRunnable;
import unnamed.TaskRunnable2;

public class LoadingDotsView extends View {
    public final Paint        textPaint;
    public final Handler      mainHandler;
    public final Rect         textBounds;
    public String             text;
    public final TaskRunnable dotsRunnable;
    public float              viewHeight;
    /**
     * True between a start and a stop, so repeated attach or visibility events neither double-post
     * nor double-remove.
     */
    public boolean            animating;

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.text = "|";
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.viewHeight = 0.0F;
        this.animating = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dotsRunnable = new TaskRunnable(this, (byte)9);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(AppRuntimeUtils.loadingTextColor);
        this.textPaint.setTextSize(DisplayUtils.dpToPx(14.0F));
        Paint paint = this.textPaint;
        String currentText = this.text;
        // Measured once from "|"; later text changes do not re-measure, so vertical centring keeps
        // using this height.
        paint.getTextBounds(currentText, 0, currentText.length(), this.textBounds);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, only a VISIBLE view starts; INVISIBLE or GONE waits for onVisibilityChanged.
        if (this.getVisibility() == View.VISIBLE && !this.animating) {
            this.animating = true;
            this.mainHandler.post(this.dotsRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animating) {
            this.animating = false;
            TaskRunnable runnable = this.dotsRunnable;
            Handler handler = this.mainHandler;
            handler.removeCallbacks(runnable);
            // After the pending dotsRunnable is removed, the same code-23 task used on resize is
            // posted.
            handler.post(new TaskRunnable2(this, (byte)23));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String currentText = this.text;
        // Only the vertical position is centred: the baseline sits at h/2 + bounds height/2, with
        // x fixed at 0.
        canvas.drawText(currentText, 0.0F, this.viewHeight / 2.0F + (float)this.textBounds.height() / 2.0F, this.textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.getVisibility() != View.GONE) {
            this.viewHeight = (float)height;
            TaskRunnable2 redrawTask = new TaskRunnable2(this, (byte)23);
            this.mainHandler.post(redrawTask);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        TaskRunnable runnable = this.dotsRunnable;
        Handler handler = this.mainHandler;
        if (visibility == View.VISIBLE) {
            if (!this.animating) {
                this.animating = true;
                handler.post(runnable);
            }
        } else if (this.animating) {
            this.animating = false;
            handler.removeCallbacks(runnable);
            handler.post(new TaskRunnable2(this, (byte)23));
        }

    }
}
