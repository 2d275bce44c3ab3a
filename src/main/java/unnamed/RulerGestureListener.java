/*
 * Feeds a GestureDetector's callbacks into the RulerView's fields: onDown stops any running fling,
 * onFling starts the view's scroller, and onScroll and onDoubleTap set the value directly.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Gestures of a RulerView: drag, fling and a double tap on the selected value. */
public final class RulerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RulerView target;

    public RulerGestureListener(RulerView target) {
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // A negative selectedIndex means nothing is selected, so the value is left alone,
        // but the listener is still notified.
        RulerView rv = target;
        if (rv.selectedIndex >= 0)
            rv.setValue(rv.selectedIndex);
        if (rv.listener != null)
            rv.listener.onValueConfirmed();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch halts an ongoing fling at once and clears animating, so the drag that follows
        // starts from where the fling stopped.
        target.scroller.forceFinished(true);
        target.animating = false;
        // Returning true from onDown is what lets the detector go on to report scroll, fling and
        // double tap for this touch.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        RulerView rv = target;
        rv.animating = true;
        // The scroller works in pixels: position = value * pixelsPerUnit. Velocity is
        // negated because a leftward swipe raises the value, matching onScroll. The range
        // is 0 to (maxValue - 1) * pixelsPerUnit, so maxValue 11 at 20 px per unit gives
        // 0..200. Y is pinned to 0.
        rv.scroller.fling((int) Math.round(rv.value * rv.pixelsPerUnit), 0, Math.round(-velocityX), 0, 0, Math.round((rv.maxValue - 1) * rv.pixelsPerUnit), 0, 0);
        // Requests a new frame so the fling gets drawn.
        rv.postInvalidateOnAnimation();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        RulerView rv = target;
        // distanceX is the previous x minus the current x, so dragging left raises the
        // value. Dividing by pixelsPerUnit converts pixels to units: 30 px at 10 px per
        // unit moves 3 units.
        rv.setValue(rv.value + distanceX / rv.pixelsPerUnit);
        return true;
    }
}
