package unnamed;

import android.animation.ValueAnimator;

/** Turns a flung wheel to each value its fling animator reaches, as a turn by the user. */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WheelGestureListener owner;

    public ValueUpdateListener(WheelGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.wheelView.setLocalProgress((Integer) animation.getAnimatedValue(), true);
    }
}
