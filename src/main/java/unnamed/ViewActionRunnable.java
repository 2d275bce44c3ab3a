/*
 * Acts on a wheel view in two hops: kind 0 reposts a kind-1 copy of itself to the activity's UI
 * thread, and any other kind does the work directly. Twelve wheel ids reset a CameraActivity
 * timing value, post a kind-28 update to the worker handler when there is one, and save the
 * settings panel. One more id restarts the timeout controller and refreshes settings, and any
 * other id does nothing.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

public final class ViewActionRunnable implements Runnable {

    public final byte kind;
    public final WheelOwner owner;
    public final WheelViewHorizontal wheelView;

    public ViewActionRunnable(WheelOwner owner, WheelViewHorizontal wheelView, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Hands the actual work over to the UI thread
                this.owner.activity.hostActivity.runOnUiThread(new ViewActionRunnable(this.owner, this.wheelView, (byte) 1));
                return;
            default:
                break;
        }
        CameraActivity cameraActivity;
        // Only a non-zero kind reaches this point, so work posted from the kind-0 path runs on the
        // UI thread.
        switch (this.wheelView.getId()) {
            // The inner switch below lists the same twelve ids. An id added here without an inner
            // case would still post and save, but would reset nothing.
            case 2131232377:
            case 2131232378:
            case 2131232380:
            case 2131232382:
            case 2131232386:
            case 2131232387:
            case 2131232389:
            case 2131232391:
            case 2131232396:
            case 2131232397:
            case 2131232399:
            case 2131232401:
                final CameraActivity aActivity = this.owner.activity;
                Boolean bool = CameraActivity.featureFlag;
                // Puts the value behind the touched wheel back to its default
                switch (this.wheelView.getId()) {
                    // contAfterTimeMo resets to 1800; contZoomTimeMo, contZoomTimeSy and
                    // contZoomTimeSe reset to 300; the other eight values reset to 1000.
                    case 2131232401:
                        CameraActivity.fillZoomTimeInf = 1000;
                        break;
                    case 2131232386:
                        CameraActivity.contZoomTimeInf = 1000;
                        break;
                    case 2131232391:
                        CameraActivity.fillZoomTimeSy = 1000;
                        break;
                    case 2131232389:
                        CameraActivity.fillZoomTimeSe = 1000;
                        break;
                    case 2131232387:
                        CameraActivity.fillZoomTimeMo = 1000;
                        break;
                    case 2131232399:
                        CameraActivity.contAfterTimeInf = 1000;
                        break;
                    case 2131232397:
                        CameraActivity.contAfterTimeSy = 1000;
                        break;
                    case 2131232396:
                        CameraActivity.contAfterTimeSe = 1000;
                        break;
                    case 2131232377:
                        CameraActivity.contAfterTimeMo = 1800;
                        break;
                    case 2131232380:
                        CameraActivity.contZoomTimeMo = 300;
                        break;
                    case 2131232382:
                        CameraActivity.contZoomTimeSy = 300;
                        break;
                    case 2131232378:
                        CameraActivity.contZoomTimeSe = 300;
                        break;
                }
                // Without a worker handler the kind-28 update is skipped, but saving still
                // happens.
                Handler handler = aActivity.workerHandler;
                if (handler != null) {
                    try {
                        handler.post(new ViewUpdateTask(aActivity, (byte) 28));
                    } catch (Exception localException2) {
                        aActivity.reportError(localException2, new Pair[0]);
                        localException2.printStackTrace();
                    }
                }
                // Saving comes after the reset, so the stored values include the default just set.
                aActivity.settingsPanel.saveValues();
                return;
            case 2131232376:
                cameraActivity = this.owner.activity;
                bool = CameraActivity.featureFlag;
                // This id resets no value: it restarts the timeout controller with 1000 and true,
                // then refreshes the settings.
                cameraActivity.timeoutController.restart(1000, true);
                cameraActivity.refreshSettings();
                return;
            default:
                return;
        }
    }
}
