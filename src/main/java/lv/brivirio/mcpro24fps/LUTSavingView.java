/*
 * Shows a progress string, initially "100%", in 32 dp type centred in the view. The text bounds
 * are measured only once in the constructor from "100%", and setText does not measure them again,
 * so centring always uses that first size. Both a resize and setText post a TaskRunnable2 with
 * code 21 to the main looper.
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
import unnamed.TaskRunnable2;

public class LUTSavingView extends View {
    public float         viewWidth;
    public float         viewHeight;
    public final Paint   textPaint;
    public String        text;
    public final Rect    textBounds;
    public final Handler mainHandler;

    public LUTSavingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.textPaint = new Paint();
        this.text = "100%";
        this.textBounds = new Rect();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(AppRuntimeUtils.lutSavingTextColor);
        this.textPaint.setTextSize(DisplayUtils.dpToPx(32.0F));
        Paint paint = this.textPaint;
        String currentText = this.text;
        // Measured once here; the width and height drive the centring in onDraw.
        paint.getTextBounds(currentText, 0, currentText.length(), this.textBounds);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String currentText = this.text;
        // x = w/2 - bounds width/2 and y = h/2 + bounds height/2; unlike KelvinsView, the bounds
        // left and bottom offsets are not subtracted.
        canvas.drawText(currentText, this.viewWidth / 2.0F - (float)this.textBounds.width() / 2.0F, this.viewHeight / 2.0F + (float)this.textBounds.height() / 2.0F, this.textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.getVisibility() != View.GONE) {
            this.viewWidth = (float)width;
            this.viewHeight = (float)height;
            TaskRunnable2 redrawTask = new TaskRunnable2(this, (byte)21);
            this.mainHandler.post(redrawTask);
        }
    }

    public void setText(String text) {
        this.text = text;
        // Posting to the main looper lets setText be called from any thread.
        TaskRunnable2 redrawTask = new TaskRunnable2(this, (byte)21);
        this.mainHandler.post(redrawTask);
    }
}
