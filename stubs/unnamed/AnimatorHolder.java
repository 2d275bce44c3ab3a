// Stands in for RecyclerView's FastScroller animation state: the fade animator and its state (1 shown, 2 fading in, 3 fading out).
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorHolder {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    public int state;
}
