/*
 * Resets the wheel's gesture state to 0 when its fling animator finishes, then tells the wheel
 * listener if one is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends a fling that ran out: the wheel is idle again and its listener is told it stopped. */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final WheelGestureListener owner;

    public AnimatorEndListener(WheelGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.state = 0;
        // The listener is optional; with none set, only the state is reset.
        if (owner.listener != null) {
            owner.listener.onWheelStopped(owner.wheelView);
        }
    }
}
