/*
 * Runnable that slides the action bar's top container in or out. Any running hide-offset animation
 * is halted first; then a new translationY animation starts and is stored on the layout as its
 * current top animator, with the layout's listener attached.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarOverlayAnimator implements Runnable {

    /**
     * Zero slides the bar to translationY 0 (fully shown). Any other value slides it up by its own
     * full height, so a 120-pixel-high bar goes to -120.
     */
    public final byte showing;
    public final ActionBarOverlayLayout actionBarLayout;

    public ActionBarOverlayAnimator(ActionBarOverlayLayout layout, byte isShowing) {
        this.showing = isShowing;
        this.actionBarLayout = layout;
    }

    @Override
    public void run() {
        switch (showing) {
            case 0:
                // Halting first keeps two animators from driving translationY at the same time.
                this.actionBarLayout.haltActionBarHideOffsetAnimations();
                this.actionBarLayout.mCurrentActionBarTopAnimator =
                        this.actionBarLayout
                                .mActionBarTop
                                .animate()
                                .translationY(0.0f)
                                .setListener(this.actionBarLayout.mTopAnimatorListener);
                return;
            default:
                this.actionBarLayout.haltActionBarHideOffsetAnimations();
                this.actionBarLayout.mCurrentActionBarTopAnimator =
                        this.actionBarLayout
                                .mActionBarTop
                                .animate()
                                .translationY(
                                        -this.actionBarLayout
                                                .mActionBarTop
                                                .getHeight())
                                .setListener(this.actionBarLayout.mTopAnimatorListener);
                break;
        }
    }
}
