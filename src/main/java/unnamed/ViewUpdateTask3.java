/*
 * Runnable that performs one UI or capture-request step on a CameraSettingsController's activity,
 * chosen by the type fixed at construction. Types 0 to 28 each have their own case, and any other
 * value hides the exposure panel. Some cases only toggle visibility or selection. Others re-apply
 * the preview request through applyCaptureRequest, or queue a further CameraUiUpdater or
 * CameraUiTask through uiHost. Exceptions are caught only in type 3.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class ViewUpdateTask3 implements Runnable {
    public final byte type;
    public final CameraSettingsController target;

    public ViewUpdateTask3(CameraSettingsController target, byte type) {
        this.type = type;
        this.target = target;
    }

    public final void run() {
        switch(this.type) {
            case 0:
                // The parent is refreshed after the visibility change; type 14 is the same step
                // with GONE.
                this.target.activity.bottomBar.setVisibility(View.VISIBLE);
                ViewUtil.refreshView((View)this.target.activity.bottomBar.getParent());
                return;
            case 1:
                this.target.refreshImageView();
                this.target.activity.fpsPanel.setVisibility(View.GONE);
                return;
            case 2:
                // Both the zoom bar and its label are shown, and the label's parent is the one
                // refreshed.
                this.target.activity.zoomBar.setVisibility(View.VISIBLE);
                this.target.activity.zoomBarLabel.setVisibility(View.VISIBLE);
                ViewUtil.refreshView((View)this.target.activity.zoomBarLabel.getParent());
                return;
            case 3:
                // Without a preview builder there is nothing to reset, so the task does nothing.
                if (this.target.activity.previewRequestBuilder != null) {
                    try {
                        // Only in Sony mode with sonyVersion "0" or "2" are both stabilization
                        // keys cleared to null. The builder then goes through applyRequest and
                        // applyCaptureRequest. Any exception is logged and printed, not rethrown.
                        if (this.target.activity.sonyMode && (CameraActivity.sonyVersion.equals("0") || CameraActivity.sonyVersion.equals("2"))) {
                            this.target.activity.previewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, null);
                            this.target.activity.previewRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, null);
                            this.target.activity.applyRequest(this.target.activity.previewRequestBuilder, ResultKeys.NONE, null, "resetSonyPreviewBuilder");
                            this.target.activity.applyCaptureRequest(this.target.activity.previewRequestBuilder, false);
                        }
                    } catch (Exception e) {
                        this.target.activity.logError(e);
                        e.printStackTrace();
                    }
                }
                return;
            case 4:
                this.target.activity.updatePreview();
                // On API 29 and above enabledFlag stays set, so every later run marks settings
                // dirty again. Below 29, only the first run after the flag is set does so.
                if (this.target.enabledFlag) {
                    this.target.activity.settings.dirtyFlag = true;
                    if (Build.VERSION.SDK_INT < 29) {
                        this.target.enabledFlag = false;
                    }
                }
                return;
            case 5:
                this.target.activity.restartPreview();
                // Same flag rule as type 4, but the follow-up re-applies the preview request.
                if (this.target.enabledFlag) {
                    this.target.activity.applyCaptureRequest(this.target.activity.previewRequestBuilder, false);
                    if (Build.VERSION.SDK_INT < 29) {
                        this.target.enabledFlag = false;
                    }
                }
                return;
            case 6:
                this.target.activity.topPanel.setVisibility(View.VISIBLE);
                return;
            case 7:
                RelativeLayout.LayoutParams shutterParams = (RelativeLayout.LayoutParams)this.target.activity.shutterPanel.getLayoutParams();
                // Margins are set through DisplayUtils.toPixels(0.0F) and written back with
                // setLayoutParams, so a layout pass is requested.
                shutterParams.bottomMargin = DisplayUtils.toPixels(0.0F);
                this.target.activity.shutterPanel.setLayoutParams(shutterParams);
                return;
            case 8:
                this.target.activity.proxyView.setVisibility(View.GONE);
                this.target.activity.proxyViewAlt.setVisibility(View.VISIBLE);
                return;
            case 9:
                this.target.unregisterAvailability();
                return;
            case 10:
                // Queues CameraUiUpdater type 18 through uiHost before resetting the left margin
                // and re-enabling the record button.
                this.target.activity.uiHost.runOnUiThread(new CameraUiUpdater(this.target, (byte)18));
                ((RelativeLayout.LayoutParams)this.target.activity.leftPanel.getLayoutParams()).leftMargin = DisplayUtils.toPixels(0.0F);
                // The params are changed in place, and setting them back is what makes the view
                // lay out again.
                this.target.activity.leftPanel.setLayoutParams(this.target.activity.leftPanel.getLayoutParams());
                this.target.activity.recordButton.setEnabled(true);
                this.target.activity.recordButton.setClickable(true);
                this.target.activity.recordButton.setFocusable(true);
                this.target.refreshLayout2();
                return;
            case 11:
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)this.target.activity.rightPanel.getLayoutParams();
                rightParams.bottomMargin = DisplayUtils.toPixels(0.0F);
                this.target.activity.rightPanel.setLayoutParams(rightParams);
                // This break ends run just as return does, since nothing follows the switch.
                break;
            case 12:
                // Types 12 and 13 select or deselect the two mode controls together.
                this.target.activity.modeLeft.setSelected(true);
                this.target.activity.modeRight.setSelected(true);
                return;
            case 13:
                this.target.activity.modeLeft.setSelected(false);
                this.target.activity.modeRight.setSelected(false);
                return;
            case 14:
                this.target.activity.bottomBar.setVisibility(View.GONE);
                ViewUtil.refreshView((View)this.target.activity.bottomBar.getParent());
                return;
            case 15:
                // resetState runs before the preview request is re-applied.
                this.target.resetState();
                this.target.activity.applyCaptureRequest(this.target.activity.previewRequestBuilder, false);
                return;
            case 16:
                // flashOn picks one of two string resources for the status text.
                if (CameraActivity.flashOn) {
                    this.target.activity.statusText.setText(2131690198);
                } else {
                    this.target.activity.statusText.setText(2131690195);
                }
                break;
            case 17:
                // The level controller is cleared and made active before the request is
                // re-applied.
                this.target.activity.levelController.clear();
                this.target.activity.levelController.setActive(true);
                this.target.activity.applyCaptureRequest(this.target.activity.previewRequestBuilder, false);
                return;
            case 18:
                // Only queues CameraUiTask type 8 on uiHost.
                this.target.activity.uiHost.runOnUiThread(new CameraUiTask(this.target, (byte) 8));
                return;
            case 19:
                // applyExposureAndFps runs before the preview request is pushed again.
                this.target.applyExposureAndFps();
                this.target.activity.applyCaptureRequest(this.target.activity.previewRequestBuilder, false);
                return;
            case 20:
                // Opening the HDR panel selects its button and hides the top panel, which type 6
                // shows again.
                this.target.activity.hdrPanel.setVisibility(View.VISIBLE);
                this.target.activity.hdrButton.setSelected(true);
                this.target.activity.topPanel.setVisibility(View.GONE);
                return;
            case 21:
                this.target.activity.gridPanel.setVisibility(View.VISIBLE);
                return;
            case 22:
                this.target.activity.lensPanel.setVisibility(View.GONE);
                this.target.activity.lensButton.setSelected(false);
                return;
            case 23:
                // Deselects the ISO, shutter, EV, WB and AF buttons and hides the ISO, shutter and
                // EV rows.
                this.target.activity.isoButton.setSelected(false);
                this.target.activity.shutterButton.setSelected(false);
                this.target.activity.evButton.setSelected(false);
                this.target.activity.wbButton.setSelected(false);
                this.target.activity.afButton.setSelected(false);
                this.target.activity.isoRow.setVisibility(View.GONE);
                this.target.activity.shutterRow.setVisibility(View.GONE);
                this.target.activity.evRow.setVisibility(View.GONE);
                return;
            case 24:
                this.target.activity.histogramView.setVisibility(View.GONE);
                return;
            case 25:
                // Types 22, 25, 26 and 27 each hide one panel and deselect its button.
                this.target.activity.focusPanel.setVisibility(View.GONE);
                this.target.activity.focusButton.setSelected(false);
                return;
            case 26:
                this.target.activity.kelvinPanel.setVisibility(View.GONE);
                this.target.activity.kelvinButton.setSelected(false);
                return;
            case 27:
                this.target.activity.tintPanel.setVisibility(View.GONE);
                this.target.activity.tintButton.setSelected(false);
                return;
            case 28:
                this.target.activity.zoomPanelAlt.setVisibility(View.GONE);
                return;
            default:
                // Any type outside 0 to 28 lands here and closes the exposure panel.
                this.target.activity.exposurePanel.setVisibility(View.GONE);
                this.target.activity.exposureButton.setSelected(false);
        }
    }
}
