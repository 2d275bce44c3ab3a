/*
 * Runs one of many small camera-screen UI updates chosen by a byte code, reaching views and state
 * through the controller's activity. Several codes schedule follow-ups: 15 and 17 post 19 and 29
 * after 100 ms to clear a button selection again. Code 4 re-posts itself every 200 ms until the
 * activity is in the foreground, then runs 27 on the UI thread, and 26 queues a DelayedUiTask.
 * Unmatched codes, along with 22 and 29, fall to the default branch, which deselects rightButton.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.util.Pair;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class UiUpdateTask implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, so each instance performs one
     * update.
     */
    public final byte code;
    public final CameraSettingsController host;

    public UiUpdateTask(CameraSettingsController host, byte code) {
        this.code = code;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Loop counter shared by the button-bar loops of codes 1 and 14.
        int i = 0;
        switch (this.code) {
            case 0:
                // Collapses the top panel (8 is View.GONE) if either the button is selected or the
                // panel is visible, so a half-open state is reset too.
                if (this.host.activity.topButton.isSelected() || this.host.activity.topPanel.getVisibility() == 0) {
                    this.host.activity.topPanel.setVisibility(8);
                    this.host.activity.topButton.setSelected(false);
                    return;
                }
                return;
            case 1:
                // Re-enables every button bar child at full opacity, undoing code 14.
                while (true) {
                    int childIndex = i;
                    if (childIndex < this.host.activity.buttonBar.getChildCount()) {
                        this.host.activity.buttonBar.getChildAt(childIndex).setClickable(true);
                        this.host.activity.buttonBar.getChildAt(childIndex).setFocusable(true);
                        this.host.activity.buttonBar.getChildAt(childIndex).setAlpha(1.0f);
                        i = childIndex + 1;
                    } else {
                        return;
                    }
                }
            case 2:
                // Picks the zoom icon by exact boxed value: 1.0, 1.5 and 100.0 have their own
                // icons, and any other factor shows the linked-camera icon.
                int resource = CameraActivity.zoomFactor.equals(Float.valueOf(1.0f)) ? R.drawable.ic_high_quality_white_24dp : CameraActivity.zoomFactor.equals(Float.valueOf(1.5f)) ? R.drawable.ic_panorama_wide_angle_white_24dp : CameraActivity.zoomFactor.equals(Float.valueOf(100.0f)) ? R.drawable.ic_zoom_in_white_24dp : R.drawable.ic_linked_camera_white_24dp;
                this.host.activity.zoomLabel.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
                return;
            case 3:
                // Any running animation is stopped before a fresh drawable is loaded, set on
                // iconView and started.
                if (this.host.activity.animation != null) {
                    this.host.activity.animation.stop();
                }
                this.host.activity.animation = (AnimationDrawable) this.host.activity.resources.getDrawable(R.drawable.photo_anim, this.host.activity.hostActivity.getTheme());
                this.host.activity.iconView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.host.activity.animation, null);
                this.host.activity.animation.start();
                return;
            case 4:
                if (this.host.activity.isForeground()) {
                    // Once the activity is in the foreground, code 27 finishes the work on the UI
                    // thread.
                    this.host.activity.hostActivity.runOnUiThread(new UiUpdateTask(this.host, (byte) 27));
                    return;
                } else {
                    if (this.host.activity.uiHandler != null) {
                        // Otherwise it polls again in 200 ms; with no uiHandler the polling stops.
                        this.host.activity.uiHandler.postDelayed(new UiUpdateTask(this.host, (byte) 4), 200L);
                        return;
                    }
                    return;
                }
            case 5:
                // RAW conversion starts only when flag 4 is set, raw GPS mode is off, the activity
                // is not busy and no queue exists yet.
                if (MathUtils.matches(CameraActivity.featureFlags, 4) && !this.host.gpsRawMode && !this.host.activity.rawBusy && this.host.activity.rawQueue == null) {
                    this.host.refreshImageView();
                    this.host.openCamera(CameraActivity.RAW_CONV_KEY, "rawConvQueueDone");
                    return;
                }
                return;
            case 6:
                // The codec is switched only once a queue exists and the activity has no pending
                // work.
                if (MathUtils.matches(CameraActivity.featureFlags, 4) && this.host.activity.rawQueue != null && !this.host.activity.hasPendingWork()) {
                    this.host.switchCodec(CameraActivity.RAW_CONV_KEY, true);
                    return;
                }
                return;
            case 7:
                this.host.showFilesList();
                return;
            case 8:
                this.host.activity.previewView.setAlpha(1.0f);
                return;
            case 9:
                this.host.notifyStop();
                this.host.activity.previewView.setAlpha(1.0f);
                return;
            case 10:
                this.host.activity.hintView.setVisibility(8);
                return;
            case 11:
                this.host.activity.statusView.setVisibility(8);
                this.host.activity.statusView.setText("");
                return;
            case 12:
                this.host.activity.summaryView.setText(this.host.getSummaryText());
                return;
            case 13:
                if (CameraActivity.viewMode == 1) {
                    this.host.activity.toggleButton.setSelected(true);
                    return;
                } else {
                    this.host.activity.toggleButton.setSelected(false);
                    return;
                }
            case 14:
                // Disables every button bar child and dims it to half opacity; code 1 reverses
                // this.
                while (true) {
                    int childIndex = i;
                    if (childIndex < this.host.activity.buttonBar.getChildCount()) {
                        this.host.activity.buttonBar.getChildAt(childIndex).setSelected(false);
                        this.host.activity.buttonBar.getChildAt(childIndex).setClickable(false);
                        this.host.activity.buttonBar.getChildAt(childIndex).setFocusable(false);
                        this.host.activity.buttonBar.getChildAt(childIndex).setAlpha(0.5f);
                        i = childIndex + 1;
                    } else {
                        return;
                    }
                }
            case 15:
                this.host.activity.leftButton.setSelected(true);
                this.host.activity.rightButton.setSelected(false);
                if (this.host.activity.uiHandler != null) {
                    // Code 19 clears leftButton 100 ms later, giving a brief highlight.
                    this.host.activity.uiHandler.postDelayed(new UiUpdateTask(this.host, (byte) 19), 100L);
                    return;
                }
                return;
            case 16:
                this.host.activity.rightButton.setSelected(true);
                return;
            case 17:
                this.host.activity.rightButton.setSelected(true);
                if (this.host.activity.uiHandler != null) {
                    // Code 29 later lands in the default branch and clears rightButton.
                    this.host.activity.uiHandler.postDelayed(new UiUpdateTask(this.host, (byte) 29), 100L);
                    return;
                }
                return;
            case 18:
            case 19:
                this.host.activity.leftButton.setSelected(false);
                return;
            case 20:
                this.host.applyExposureCompensation();
                this.host.activity.applyPanelState(this.host.activity.pendingPanel, false);
                return;
            case 21:
                if (this.host.activity.panelShown) {
                    this.host.activity.panelView.setVisibility(0);
                    return;
                } else {
                    // 4 is View.INVISIBLE, which keeps the panel's space in the layout while it is
                    // hidden.
                    this.host.activity.panelView.setVisibility(4);
                    return;
                }
            case 22:
            case 29:
            default:
                this.host.activity.rightButton.setSelected(false);
                return;
            case 23:
                this.host.activity.leftButton.setSelected(false);
                return;
            case 24:
                this.host.activity.badgeView.setVisibility(8);
                return;
            case 25:
                this.host.notifyStop();
                this.host.activity.hintView.setVisibility(0);
                return;
            case 26:
                this.host.updateShutterLabel();
                this.host.activity.hostActivity.runOnUiThread(new DelayedUiTask(this.host, (byte) 25));
                this.host.activity.updateLayout();
                return;
            case 27:
                // Each view is touched only if it is non-null; the ActionRunnable follow-up is
                // posted on previewView 800 ms later.
                if (this.host.activity.overlayView != null) {
                    this.host.activity.overlayView.setVisibility(8);
                }
                if (this.host.activity.previewView != null) {
                    this.host.activity.previewView.postDelayed(new ActionRunnable(this.host.activity, (byte) 12), 800L);
                }
                try {
                    // Background work is submitted only while the executor is not shut down; any
                    // exception from checking or submitting is logged with no extra pairs and
                    // printed instead of escaping run.
                    if (!CameraActivity.ioExecutor.executor.isShutdown()) {
                        CameraActivity.ioExecutor.execute(new CameraUiUpdater(this.host, (byte) 1));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    this.host.activity.logError(e, new Pair[0]);
                    e.printStackTrace();
                    return;
                }
            case 28:
                // Shows the info block with text formatted from displayFormat and infoArg, or
                // hides it: the container is removed from layout (8), while the text only becomes
                // invisible (4).
                if (this.host.activity.infoEnabled) {
                    this.host.activity.infoView.setVisibility(0);
                    this.host.activity.infoText.setVisibility(0);
                    this.host.activity.infoText.setText(DisplayUtils.format(CameraActivity.displayFormat.intValue(), this.host.activity.infoArg));
                    return;
                }
                this.host.activity.infoView.setVisibility(8);
                this.host.activity.infoText.setVisibility(4);
                return;
        }
    }
}
