/*
 * On each animation frame, invalidates the parent of the host target's view so that the parent
 * redraws; the view must be attached to a View parent.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  public final AnimatedHost host;

  public ViewInvalidateListener(AnimatedHost host, View view) {
    this.host = host;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    AnimatedTarget target = (AnimatedTarget) host.target;
    View parent = (View) target.view.getParent();
    parent.invalidate();
  }
}
