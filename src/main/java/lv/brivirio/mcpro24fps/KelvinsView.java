/*
 * Paints a translucent grey rectangle that fills the view and draws the current text centred on it
 * in 12 dp black type. onSizeChanged stores the size, fits the background rectangle to it and
 * posts a TaskRunnable2 with code 20 to the main looper. onDraw centres the text using the
 * textBounds rectangle, which this class reads but never measures.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.TaskRunnable2;

public class KelvinsView extends View {
    public static final int ZERO_VALUE = 0;
    public final Paint                textPaint;
    public final Rect                 textBounds;
    public float                      textOffsetX;
    public float                      textOffsetY;
    public float                      textScale;
    public final Paint                backgroundPaint;
    public final Rect                 backgroundRect;
    public float                      viewWidth;
    public float                      viewHeight;
    public int                        kelvins;
    public int                        lastKelvins;
    public String                     text;
    public final Handler              mainHandler;
    /**
     * Guards onDraw against re-entry and is cleared in a finally block.
     */
    public boolean                    drawing;
    public long                       lastUpdateTime;

    public KelvinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.textOffsetX = 0.0F;
        this.textOffsetY = 0.0F;
        this.textScale = 0.0F;
        this.backgroundPaint = new Paint();
        this.backgroundRect = new Rect();
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.kelvins = 0;
        this.lastKelvins = -9999;
        this.text = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.drawing = false;
        this.lastUpdateTime = 0L;
        this.textPaint.setAntiAlias(true);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(Color.argb(175, 160, 160, 160));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Rect bounds = this.textBounds;
        // A nested call made while a draw is in progress returns without drawing.
        if (!this.drawing) {
            this.drawing = true;
            System.nanoTime();

            try {
                super.onDraw(canvas);
                String currentText = this.text;
                canvas.drawRect(this.backgroundRect, this.backgroundPaint);
                // Centring subtracts the bounds offsets: for a width of 100 and bounds with left 1
                // and width 40, x = 50 - 20 - 1 = 29; y lifts the baseline by bounds.bottom so the
                // glyph box sits in the middle.
                canvas.drawText(currentText, this.viewWidth / 2.0F - (float)bounds.width() / 2.0F - (float)bounds.left, this.viewHeight / 2.0F + (float)bounds.height() / 2.0F - (float)bounds.bottom, this.textPaint);
            } finally {
                this.drawing = false;
            }

            System.nanoTime();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.getVisibility() != View.GONE) {
            float newWidth = this.viewWidth = (float)width;
            float newHeight = this.viewHeight = (float)height;
            // The background rectangle covers the whole view from the origin, with the float sizes
            // truncated to ints.
            this.backgroundRect.set(0, 0, (int)newWidth, (int)newHeight);
            TaskRunnable2 taskRunnable2 = new TaskRunnable2(this, (byte)20);
            // Posted on the main looper, so the task runs on the UI thread after this layout pass.
            this.mainHandler.post(taskRunnable2);
        }
    }
}
