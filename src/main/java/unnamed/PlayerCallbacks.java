/*
 * Passes player UI events on to a PlayerActivity, mostly around white balance and the auto-hiding
 * overlay. A position change switches white balance to manual and refreshes it, while a confirmed
 * value switches it back to non-manual, syncs the sliders and shows a short message. Enabling
 * shows the overlay and cancels its auto-hide, and disabling only schedules that hide.
 */
package unnamed;

import lv.brivirio.rawplayer.PlayerActivity;

public final class PlayerCallbacks implements PlayerListener, PlayerEvents {
    public final PlayerActivity activity;

    public PlayerCallbacks(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        String[] tags = PlayerActivity.profileTags;
        PlayerActivity activity = this.activity;
        // The manual flag is set first, so the label refresh, the applied balance and the control
        // update that follow all run with the new mode.
        activity.wbManual = true;
        activity.updateWbLabels();
        activity.applyWhiteBalance();
        activity.updateControls();
    }

    @Override
    public void scheduleDelayed(long delayMs, String message) {
        String[] tags = PlayerActivity.profileTags;
        this.activity.showMessage(delayMs, message);
    }

    @Override
    public void setEnabled(boolean enabled) {
        PlayerActivity activity = this.activity;
        if (enabled) {
            String[] tags = PlayerActivity.profileTags;
            activity.setOverlayVisible(true);
            activity.cancelAutoHide();
            return;
        }
        String[] tags = PlayerActivity.profileTags;
        // Disabling does not hide anything at once; it only starts the auto-hide timer.
        activity.scheduleAutoHide();
    }

    @Override
    public void onScrollSettled() {
        String[] tags = PlayerActivity.profileTags;
        this.activity.updateWbText();
    }

    @Override
    public void onScrollStarted() {
        String[] tags = PlayerActivity.profileTags;
        this.activity.cancelAutoHide();
    }

    @Override
    public void onValueConfirmed() {
        String[] tags = PlayerActivity.profileTags;
        PlayerActivity activity = this.activity;
        // The flag is cleared and the sliders synced before the labels, the applied balance and
        // the text are refreshed, so those steps run after the sync.
        activity.wbManual = false;
        activity.syncWbSliders();
        activity.updateWbLabels();
        activity.applyWhiteBalance();
        activity.updateWbText();
        // The message goes through the same showMessage path as scheduleDelayed and stays up for
        // 1500 ms.
        activity.showMessage(1500L, activity.getString(2131690650));
        activity.updateControls();
    }
}
