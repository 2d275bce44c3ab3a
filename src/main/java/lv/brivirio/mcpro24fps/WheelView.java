/*
 * Turns touches into a progress value. onTouchEvent feeds every event to the gesture detector
 * first, then handles down, move and up itself. Moves change progress through setLocalProgress,
 * which clamps, redraws and reports. The WheelGestureListener holds the fling state, where 1 marks
 * a touch and 2 a running fling, and this view and that listener refer to each other.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AnimatorEndListener;
import unnamed.DisplayUtils;
import unnamed.ValueUpdateListener;
import unnamed.WheelGestureListener;

/**
 * Vertical wheel: a drag turns it and moves its local progress between 0 and 2000, one step per
 * pixel (dragging down turns it down); its WheelGestureListener keeps a fling turning and hands a
 * double tap on. Each new progress and the end of a turn go to the gesture listener's listener.
 */
public class WheelView extends View {
    public final Paint tickPaint = new Paint();
    public final WheelGestureListener gestureListener = new WheelGestureListener();
    public int progress = 1000;
    public float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xFFCCCCCC);
        tickPaint.setStrokeWidth(DisplayUtils.dp(1.0F));
        // The back-reference is set before the detector is built, so the listener has its view
        // from the first event.
        gestureListener.wheelView = this;
        gestureListener.gestureDetector = new GestureDetector(context, gestureListener);
        gestureListener.updateListener = new ValueUpdateListener(gestureListener);
        gestureListener.endListener = new AnimatorEndListener(gestureListener);
    }

    public int getLocalProgress() {
        return progress;
    }

    /** Sets the progress, clamped to 0..2000, and reports it to the listener. */
    public void setLocalProgress(int position, boolean fromUser) {
        // The value is clamped and reported every time, even when it has not changed; 2050 becomes
        // 2000.
        progress = DisplayUtils.clamp(position, 0, 2000);
        invalidate();
        if (gestureListener.listener != null) {
            gestureListener.listener.onWheelScrolled(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled wheel returns false, so the touch goes on to the views below it.
            return false;
        }
        // The detector sees each event before the switch, so it can spot a fling or a double tap
        // in the same stream.
        gestureListener.gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling.
                if (gestureListener.state == 2) {
                    gestureListener.cancelFling();
                }
                gestureListener.state = 1;
                lastY = event.getY();
                // Returning true on the down event is what makes the view receive the following
                // moves.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The vertical change is subtracted, so a move from y 100 to 130 turns 1000 into
                // 970; lastY is then reset, so each move counts only its own delta.
                setLocalProgress(progress - Math.round(event.getY() - lastY), true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling started by this release reports the stop when it ends.
                if (gestureListener.state != 2) {
                    gestureListener.cancelFling();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ticks every ten steps, shifted with the progress so that they move under the finger.
        float spacing = DisplayUtils.dp(10.0F);
        // With a density of 2, spacing is 20 and progress 1005 gives a shift of 2010 % 20 = 10, so
        // lines sit at 10, 30, 50 and so on.
        float shift = (progress * DisplayUtils.dp(1.0F)) % spacing;
        float left = getWidth() / 4.0F;
        float right = getWidth() - left;
        for (float y = shift; y < getHeight(); y += spacing) {
            canvas.drawLine(left, y, right, y, tickPaint);
        }
    }
}
