/*
 * Handles a click on a white-balance option row. Mode 0 picks the WB list mode and, depending on
 * the change, restarts the camera, reopens the session or reapplies tonemap and AWB lock. Any
 * other mode picks the WB gamut, posts UI and background work, and saves the choice per camera id.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import lv.brivirio.mcpro24fps.CameraActivity;

public final class WbOptionClickListener implements View.OnClickListener {

    public final byte mode;
    public final AdapterHolder controller;
    public final int index;


    public WbOptionClickListener(AdapterHolder adapterHolder, int i, byte b) {
        this.mode = b;
        this.controller = adapterHolder;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        int index = this.index;
        AdapterHolder controller = this.controller;
        // Only mode 0 is special; every other byte value goes to the gamut branch.
        switch (mode) {
            case 0:
                Integer zero = 0;
                CameraActivity cameraActivity = controller.activity;
                CameraActivity host = controller.activity;
                // Locked controls or an index rejected by isSonyRestricted leave the selection and
                // state unchanged.
                if (!cameraActivity.controlsLocked && !controller.isSonyRestricted(index)) {
                    ((LinearLayout) view.getParent()).dispatchSetSelected(false);
                    Integer previous = CameraActivity.wbListMode;
                    CameraActivity.wbListMode = index;
                    host.settings.onWbListChanged();
                    // List mode 1 shows the extra panel and hides the sub panel; any other mode
                    // hides only the extra panel.
                    if (CameraActivity.wbListMode.equals(1)) {
                        host.wbExtraPanel.setVisibility(0);
                        host.wbSubPanel.setVisibility(8);
                    } else {
                        host.wbExtraPanel.setVisibility(8);
                    }
                    // On Sony devices, leaving mode 0 forces a full camera restart unless
                    // skipVendorReset is set.
                    if (CameraActivity.manufacturer.equalsIgnoreCase("sony") && previous.equals(zero) && !CameraActivity.wbListMode.equals(zero) && !host.skipVendorReset) {
                        host.forceRestartCamera();
                    } else if (previous.equals(zero) && !CameraActivity.wbListMode.equals(zero) || !previous.equals(zero) && CameraActivity.wbListMode.equals(zero)) {
                        host.reopenSession(100, false, false, "setAlternativeWBList click");
                    } else {
                        controller.applyTonemap(true);
                        controller.lockAwb();
                    }
                    host.updateWbUi();
                    view.setSelected(true);
                    host.refreshUi();
                    return;
                }
                return;
            default:
                ((LinearLayout) view.getParent()).dispatchSetSelected(false);
                CameraActivity.wbGamut = index;
                CameraActivity cam = controller.activity;
                Handler handler = cam.uiHandler;
                if (handler != null) {
                    try {
                        // The UI task is posted only when a handler exists; a posting error is
                        // reported instead of thrown.
                        handler.post(new TaskRunnable2(this, (byte) 0));
                    } catch (Exception exception) {
                        cam.reportError(exception, new Pair[0]);
                        exception.printStackTrace();
                    }
                }
                if (!CameraActivity.backgroundExecutor.executor.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new SwitchTask(this, view, (byte) 0));
                }
                SettingsStore settings = cam.settingsStore;
                // The key is built from "wb_gamut_" plus the camera id, so each camera keeps its
                // own gamut.
                settings.putIntPref(MathUtils.buildKey(settings, "wb_gamut_").append(CameraActivity.cameraId).toString(), CameraActivity.wbGamut);
                return;
        }
    }
}
