/*
 * Draws a filled dark-red circle with a centred "R" and makes it blink while the view is visible.
 * Blinking starts when the view becomes visible or is attached while visible, by posting blinkTask
 * to a main-looper handler. It stops on detach or on any other visibility. The blinking flag keeps
 * blinkTask from being posted twice. stopBlinking cancels the task and restores full opacity. Size
 * changes recompute the circle's centre, radius and text baseline.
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
import unnamed.DispatchRunnable2;
import unnamed.TaskRunnable;

public class RecordingView extends View {
    public float viewWidth = 0;
    public float viewHeight = 0;
    public float centerX = 0;
    public float centerY = 0;
    public float textBaselineY = 0;
    public float radius = 0;
    public final Paint circlePaint = new Paint();
    public final Paint textPaint = new Paint();
    /**
     * Circle alpha, from 0 to 250; the text alpha is scaled from it so that 250 maps to 255.
     */
    public int alpha = 255;
    public boolean unusedFlag = false;
    public final Rect textBounds = new Rect();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int frame = DEFAULT_INDEX;
    public final TaskRunnable blinkTask = new TaskRunnable(this, (byte) 11);
    /**
     * True from the moment blinkTask is posted until stopBlinking; every start path checks it
     * before posting.
     */
    public boolean blinking = false;
    public static final int DEFAULT_INDEX = 0;

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.argb(250, 160, 0, 0));
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
        // CENTER alignment lets onDraw pass centerX directly as the text x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bounds of "R" are measured once; the size is fixed at 12dp, so they do not change.
        textPaint.getTextBounds("R", 0, 1, textBounds);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        canvas.drawText("R", centerX, textBaselineY, textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;
        // Centres the glyph box of "R" vertically, then lifts it by 1dp.
        textBaselineY = centerY + textBounds.height() / 2f - textBounds.bottom - DisplayUtils.dpToPx(1.0F);
        // Half the smaller side, so the circle fits the view and touches its shorter edges.
        radius = Math.min(viewWidth, viewHeight) / 2f;
        handler.post(new DispatchRunnable2(this, (byte) 8));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An invisible view attached to a window does not blink; a later setVisibility(VISIBLE)
        // starts it.
        if (getVisibility() == View.VISIBLE && !blinking) {
            blinking = true;
            handler.post(blinkTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBlinking();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop blinking, as does a detach.
        if (visibility == View.VISIBLE) {
            if (!blinking) {
                blinking = true;
                handler.post(blinkTask);
            }
        } else {
            stopBlinking();
        }
    }

    public final void stopBlinking() {
        if (blinking) {
            blinking = false;
            handler.removeCallbacks(blinkTask);
            // Resets to full circle alpha so a blink stopped at a dim step does not leave the
            // indicator faded.
            alpha = 250;
            circlePaint.setAlpha(alpha);
            // Scales circle alpha to text alpha: 250 gives round(255 * 250 / 250) = 255, and 125
            // would give 128.
            textPaint.setAlpha(Math.round(255f * alpha / 250f));
            handler.post(new DispatchRunnable2(this, (byte) 8));
        }
    }

    /** Whether the blink's alpha is rising; it starts falling from full. */
    public boolean increasing;
    /** Blink steps held at full alpha so far. */
    public int holdCount;
}
