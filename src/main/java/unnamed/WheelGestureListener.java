/*
 * Handles gestures on a WheelView. A fast vertical fling animates its progress with a
 * ValueAnimator, and a double tap posts a delayed action through the listener's activity handler.
 * cancelFling stops a running animation and reports the wheel stopped; state is 2 while a fling
 * runs and 0 afterwards.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import lv.brivirio.mcpro24fps.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    static {
        new DecelerateInterpolator(2.5f);
    }

    public WheelView wheelView;
    public GestureDetector gestureDetector;
    public ValueAnimator animator;
    public ValueUpdateListener updateListener;
    public AnimatorEndListener endListener;
    public float dragOffset;
    public float startOffset;
    public int settleIndex;
    public WheelFlingListener listener;
    public byte state;

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelView pager = this.wheelView;
        // Flings under 1000 px/s vertically, or more horizontal than vertical, are consumed
        // without moving the wheel.
        if (Math.abs(velocityY) < 1000.0f || Math.abs(velocityY) < Math.abs(velocityX)) {
            return true;
        }
        int currentY = pager.getLocalProgress();
        float dampedVelocity = velocityY * 0.05f;
        int currentY2 = currentY;
        // The target moves against the fling by 5% of velocity, e.g. progress 500 at velocity 2000
        // gives 400. Duration equals the distance in ms, here 100.
        int targetY = Math.round(currentY2 - dampedVelocity);
        this.state = 2;
        int startY = pager.getLocalProgress();
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{startY, targetY}).setDuration(Math.abs(startY - targetY));
        this.animator = animator;
        animator.addUpdateListener(this.updateListener);
        ValueAnimator animator2 = this.animator;
        AnimatorEndListener animatorEndListener = this.endListener;
        animator2.addListener(animatorEndListener);
        ValueAnimator animator3 = this.animator;
        animator3.start();
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        WheelFlingListener current = this.listener;
        if (current != null) {
            WheelView pager = this.wheelView;
            // The listener must be a WheelListener; nothing is posted if its activity has no
            // handler.
            WheelListener fling = (WheelListener) current;

            Handler handler = fling.activity.uiHandler;
            if (handler != null) {
                handler.postDelayed(new DelayedWheelAction(fling, pager, (byte) 0), 200L);
            }
        }
        return true;
    }

    public final void cancelFling() {
        if (this.state == 2) {
            ValueAnimator animator = this.animator;
            // Listeners are removed before cancel so the end listener does not fire for a
            // cancelled fling.
            animator.removeAllListeners();
            ValueAnimator animator2 = this.animator;
            animator2.cancel();
        }
        this.state = 0;
        WheelFlingListener fling = this.listener;
        if (fling != null) {
            fling.onWheelStopped(this.wheelView);
        }
    }
}
