/*
 * Runnable that applies one camera-screen UI update, picked by the kind byte it was built with, to
 * a settings controller and that controller's activity. Most kinds change a view's visibility,
 * text, icon or layout margin. Some kinds call controller methods or post another task to the host
 * activity's UI thread. Kind 1 resets the preview, monitoring overlays and focus-wheel state.
 * Every kind outside 0 to 28 restarts the activity's refresh timer while holding the controller
 * lock.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MCFocusWheelView;

public final class CameraUiUpdater implements Runnable {

    /**
     * Selects the branch of run. Values 0 to 28 have their own cases, and every other byte value,
     * negative ones included, restarts the refresh timer.
     */
    public final byte kind;

    /**
     * Supplies the activity that nearly every case edits, plus the flags and margins some cases
     * read.
     */
    public final CameraSettingsController controller;

    public CameraUiUpdater(CameraSettingsController cameraSettingsController, byte b) {
        this.kind = b;
        this.controller = cameraSettingsController;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        // defaultTextId is a string resource used by kinds 10 and 23. goneVisibility holds
        // View.GONE (8), and kind 23 may change it to VISIBLE (0) before using it.
        int defaultTextId = 2131690198;
        int goneVisibility = 8;
        CameraActivity activity;
        RelativeLayout.LayoutParams layoutParams;
        switch (b) {
            case 0:
                this.controller.runScheduledUpdate();
                break;
            case 1: {
                CameraSettingsController cameraSettingsController = this.controller;
                activity = cameraSettingsController.activity;
                // The preview and overlay resets are skipped only when high speed is on and the
                // frame rate is above 30. The focus-wheel steps below run in either case.
                if (!activity.highSpeedEnabled || CameraActivity.frameRate.intValue() <= 30) {
                    // A preview mode of -1 or lower, or no overlay support, hides the secondary
                    // overlay instead of resetting the preview.
                    if (CameraActivity.previewMode.intValue() > -1 && CameraActivity.isOverlaySupported()) {
                        cameraSettingsController.resetPreview();
                    } else {
                        cameraSettingsController.hideSecondaryOverlay();
                    }
                    // The secondary and primary monitor modes each choose between two controller
                    // calls. A mode of 0 or lower, or no overlay support, takes the first call.
                    if (CameraActivity.secondaryMonitorMode.intValue() <= 0 || !CameraActivity.isOverlaySupported()) {
                        cameraSettingsController.stopMonitoring2();
                    } else {
                        cameraSettingsController.refreshOnUi();
                    }
                    if (CameraActivity.monitorMode.intValue() <= 0 || !CameraActivity.isOverlaySupported()) {
                        cameraSettingsController.hideOverlay();
                    } else {
                        cameraSettingsController.stopMonitoring();
                    }
                    // Task kind 11 is posted to the host UI thread only after the overlay calls
                    // have run.
                    cameraSettingsController.activity.hostActivity.runOnUiThread(new CameraUiTask(cameraSettingsController, (byte) 11));
                }
                MCFocusWheelView focusWheel = activity.focusWheel;
                if (CameraActivity.focusWheelMode.equals(1)) {
                    focusWheel.showWheel();
                } else {
                    focusWheel.hideWheel();
                }

                if (CameraActivity.focusWheelMode.intValue() == 1) {
                    // With wheel mode 1, the mode is cleared to 0 under three conditions together:
                    // a high frame rate, one of the listed device models, and capture mode setting
                    // "2". A frame rate counts as high above 60 fps on any API level, or above 30
                    // fps with a width over 1920 on API 30 or later. Example: 60 fps at 3840 wide
                    // on API 31 qualifies, but 60 fps at 1920 wide does not. In every other case
                    // the wheel is shown in non-auto zoom form and the focus UI is refreshed.
                    if (((Build.VERSION.SDK_INT >= 30 && CameraActivity.frameRate.intValue() > 30 && CameraActivity.videoSize.getWidth() > 1920) || CameraActivity.frameRate.intValue() > 60)
                            && (CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx12") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx52") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx13") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx53") || CameraActivity.deviceModel.equalsIgnoreCase("sonyproi") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx14") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx54"))
                            && activity.captureModeSetting.equals("2")) {
                        CameraActivity.focusWheelMode = 0;
                    } else {
                        activity.focusWheel.setAuto(false);
                        activity.focusWheel.setZoom(true);
                        activity.focusWheel.showWheel();
                        activity.updateFocusUi();
                    }
                }

                // This switch runs only when wheel mode is not 1, which includes the case where it
                // was just cleared above. "manual" hides the wheel in non-auto form and refreshes
                // the focus UI. Any other focus mode hides the wheel in auto form.
                switch (CameraActivity.focusMode) {
                    default:
                        if (CameraActivity.focusWheelMode.equals(1)) {
                            break;
                        }
                        activity.focusWheel.setAuto(true);
                        activity.focusWheel.setZoom(false);
                        activity.focusWheel.hideWheel();
                        break;
                    case "manual":
                        if (CameraActivity.focusWheelMode.equals(1)) {
                            break;
                        }
                        activity.focusWheel.setAuto(false);
                        activity.focusWheel.setZoom(false);
                        activity.focusWheel.hideWheel();
                        activity.updateFocusUi();
                        break;
                }

                // Focus state and counter are zeroed and the focus controller is reset. A deferred
                // update is then posted, and the controller is asked for a later UI update.
                activity.focusState = 0;
                activity.hostActivity.runOnUiThread(new DeferredUpdateTask(activity, true, true));
                activity.focusController.reset();
                activity.focusCounter = 0;
                cameraSettingsController.updateUiLater();
                break;
            }
            case 2:
                this.controller.tryActivatePending();
                break;
            case 3:
                activity = this.controller.activity;
                activity.clickView(2131231153);
                break;
            case 4:
                activity = this.controller.activity;
                activity.clickView(2131231146);
                break;
            case 5:
                activity = this.controller.activity;
                // Kinds 5, 17, 21 and 28 all deactivate the menu panel. Kinds 17 and 21 first
                // clear the controller's selection or highlight.
                activity.setViewActive(activity.menuPanel, false);
                break;
            case 6:
                // labelMode 1 picks one string, and any other value picks the other.
                if (!CameraActivity.labelMode.equals(1)) {
                    activity = this.controller.activity;
                    activity.modeLabel.setText(2131690135);
                } else {
                    activity = this.controller.activity;
                    activity.modeLabel.setText(2131690186);
                }
                break;
            case 7: {
                activity = this.controller.activity;
                int level;
                // The feature view is VISIBLE only when the feature is enabled, its level is above
                // 0 and the selection is not -1. All other cases set it GONE.
                if (CameraActivity.featureEnabled) {
                    level = CameraActivity.featureLevel.intValue();
                } else {
                    level = 0;
                }
                if (level <= 0) {
                    activity.featureView.setVisibility(goneVisibility);
                } else {
                    if (CameraActivity.featureSelection.equals(-1)) {
                        activity.featureView.setVisibility(8);
                    } else {
                        activity.featureView.setVisibility(0);
                    }
                }
                break;
            }
            case 8:
                activity = this.controller.activity;
                activity.refreshLayout();
                activity.layoutState.dirtyFlag = true;
                break;
            case 9:
                activity = this.controller.activity;
                // Kinds 9 and 13 only post another task to the UI thread, with fixed kinds 26 and
                // 29.
                activity.hostActivity.runOnUiThread(new MainFragmentAction(activity, (byte) 26));
                break;
            case 10:
                activity = this.controller.activity;
                // The string in defaultTextId is used only when videoModeFlag equals the Integer
                // 1. Any other value picks the other string.
                activity.modeButton.setText(!CameraActivity.videoModeFlag.equals(Integer.valueOf(1)) ? 2131690141 : defaultTextId);
                break;
            case 11:
                activity = this.controller.activity;
                layoutParams = (RelativeLayout.LayoutParams) activity.topBar.getLayoutParams();
                // A negative top margin of 78 dp, converted to pixels, shifts the top bar upward
                // past its parent's edge. Kind 14 does the same to the side panel on the right
                // with 146 dp.
                layoutParams.topMargin = DisplayUtils.dpToPx(-78.0f);
                activity.topBar.setLayoutParams(layoutParams);
                break;
            case 12:
                activity = this.controller.activity;
                // A cancelled controller, or busy2 with layout mode 0, shows only the primary
                // hint. Otherwise the primary hint is hidden, and the secondary hint shows only
                // when busy2 is set and the layout mode is 1, 2 or 3. Example: busy2 set with mode
                // 4 hides both hints.
                if (this.controller.cancelled || (this.controller.busy2 && activity.layoutMode.equals(0))) {
                    activity.secondaryHint.setVisibility(goneVisibility);
                    activity.primaryHint.setVisibility(0);
                } else {
                    activity.primaryHint.setVisibility(goneVisibility);
                    if (!this.controller.busy2 || !(activity.layoutMode.equals(1) || activity.layoutMode.equals(2) || activity.layoutMode.equals(3))) {
                        activity.secondaryHint.setVisibility(goneVisibility);
                    } else {
                        activity.secondaryHint.setVisibility(0);
                    }
                }
                break;
            case 13: {
                CameraSettingsController cameraSettingsController = this.controller;
                cameraSettingsController.activity.hostActivity.runOnUiThread(new DelayedUiTask(cameraSettingsController, (byte) 29));
                break;
            }
            case 14:
                activity = this.controller.activity;
                layoutParams = (RelativeLayout.LayoutParams) activity.sidePanel.getLayoutParams();
                layoutParams.rightMargin = DisplayUtils.dpToPx(-146.0f);
                activity.sidePanel.setLayoutParams(layoutParams);
                break;
            case 15: {
                activity = this.controller.activity;
                int iconId;
                // The left icon follows the boxed toggle state, one drawable for true and another
                // for false.
                if (CameraActivity.toggleState.booleanValue()) {
                    iconId = 2131165536;
                } else {
                    iconId = 2131165533;
                }
                activity.toggleButton.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                break;
            }
            case 16:
                activity = this.controller.activity;
                // Both toggles are given fixed icons and lose their activated state.
                activity.primaryToggle.setCompoundDrawablesWithIntrinsicBounds(2131165494, 0, 0, 0);
                activity.primaryToggle.setActivated(false);
                activity.secondaryToggle.setCompoundDrawablesWithIntrinsicBounds(2131165495, 0, 0, 0);
                activity.secondaryToggle.setActivated(false);
                break;
            case 17:
                this.controller.clearSelection();
                activity = this.controller.activity;
                activity.setViewActive(activity.menuPanel, false);
                break;
            case 18:
                activity = this.controller.activity;
                layoutParams = (RelativeLayout.LayoutParams) activity.leftBar.getLayoutParams();
                // The left and right bars take their margins in dp from the controller's
                // desqueezeHigh and desqueezeLow. Kind 24 sets the right margin back to 0.
                layoutParams.leftMargin = DisplayUtils.dpToPx(this.controller.desqueezeHigh);
                activity.leftBar.setLayoutParams(layoutParams);
                break;
            case 19:
                activity = this.controller.activity;
                activity.infoView.setVisibility(8);
                break;
            case 20:
                activity = this.controller.activity;
                // The indicator shows only while streaming or recording with indicator mode 0. Its
                // top drawable then follows indicator state: one icon for 0, another for any other
                // value.
                if ((activity.streamActive || activity.recordActive) && CameraActivity.indicatorMode.equals(0)) {
                    activity.indicatorView.setVisibility(0);

                    boolean stateOff = CameraActivity.indicatorState.equals(0);
                    TextView indicatorView = activity.indicatorView;
                    if (stateOff) {
                        indicatorView.setCompoundDrawablesWithIntrinsicBounds(0, 2131165541, 0, 0);
                    } else {
                        indicatorView.setCompoundDrawablesWithIntrinsicBounds(0, 2131165542, 0, 0);
                    }
                } else {
                    activity.indicatorView.setVisibility(goneVisibility);
                }
                break;
            case 21:
                this.controller.clearHighlight();
                activity = this.controller.activity;
                activity.setViewActive(activity.menuPanel, false);
                break;
            case 22:
                activity = this.controller.activity;
                layoutParams = (RelativeLayout.LayoutParams) activity.rightBar.getLayoutParams();
                layoutParams.rightMargin = DisplayUtils.dpToPx(this.controller.desqueezeLow);
                activity.rightBar.setLayoutParams(layoutParams);
                break;
            case 23: {
                activity = this.controller.activity;
                View statusPanel = activity.statusPanel;
                // A null status panel skips the whole update. Otherwise the panel is VISIBLE when
                // the detector count is non-zero and GONE when it is 0. The label keeps
                // defaultTextId while face detection is enabled and switches to another string
                // when it is not.
                if (statusPanel != null) {
                    if (activity.detector.count != 0) {
                        goneVisibility = 0;
                    }
                    statusPanel.setVisibility(goneVisibility);
                    activity = this.controller.activity;
                    if (!FaceDetectState.enabled) {
                        defaultTextId = 2131690195;
                    }
                    activity.statusLabel.setText(defaultTextId);
                }
                break;
            }
            case 24:
                activity = this.controller.activity;
                layoutParams = (RelativeLayout.LayoutParams) activity.rightBar.getLayoutParams();
                layoutParams.rightMargin = DisplayUtils.dpToPx(0.0f);
                activity.rightBar.setLayoutParams(layoutParams);
                break;
            case 25:
                activity = this.controller.activity;
                activity.upperGuide.setVisibility(8);
                activity.lowerGuide.setVisibility(8);
                // The parent of lowerGuide is passed to refreshView only after both guides are
                // hidden.
                ViewUtil.refreshView((View) activity.lowerGuide.getParent());
                break;
            case 26:
                // Kind 26 shows the busy indicator and kind 27 hides it.
                this.controller.activity.busyIndicator.setVisibility(0);
                break;
            case 27:
                this.controller.activity.busyIndicator.setVisibility(8);
                break;
            case 28:
                activity = this.controller.activity;
                activity.setViewActive(activity.menuPanel, false);
                break;
            default: {
                CameraSettingsController cameraSettingsController = this.controller;
                // The lock keeps the cancel-and-replace of the shared timer from interleaving with
                // other code that synchronizes on the same object. The new timer runs
                // TimerTickTask kind 1 at once and then every round(500 / frameRate) ms. At 24 fps
                // that is round(20.83) = 21 ms, and at 30 fps round(16.67) = 17 ms. A rate above
                // 1000 rounds the period to 0, which Timer.schedule rejects with
                // IllegalArgumentException.
                synchronized (cameraSettingsController.lock) {
                    Timer timer = cameraSettingsController.activity.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    cameraSettingsController.activity.refreshTimer = new Timer();
                    cameraSettingsController.activity.refreshTimer.schedule(new TimerTickTask(cameraSettingsController, (byte) 1), 0, (long) Math.round(500.0d / (double) CameraActivity.frameRate.intValue()));
                }
            }
        }
    }
}
