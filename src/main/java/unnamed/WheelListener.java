/*
 * Turns scrolls of the activity's wheel views into level updates and background work. For the
 * wheel with the checked id, a scroll whose flag is true is mapped to a primary level. That level
 * is kept within the window that rangeMin and rangeMax allow for the secondary level, then clamped
 * to 0..2000, and the combined level is shown on a seek bar. Every flagged scroll also posts a
 * WheelTask to the background handler. Stopping any wheel queues another WheelTask on the shared
 * executor before refreshing the camera controls.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelView;

public final class WheelListener extends WheelFlingListener {
    public final CameraActivity activity;
    public int rangeMax;
    public int rangeMin;
    public int offset;

    public WheelListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;

        // Both range ends start at 1000 with offset 0, so the secondary level equals the primary
        // level until these fields change.
        this.rangeMax = 1_000;
        this.rangeMin = 1_000;
        this.offset = 0;
    }

    @Override
    public final void onWheelScrolled(WheelView wheelView, int i, boolean z) {
        if (wheelView.getId() == 2_131_232_368 && z) {
            // The raw position is divided by 2000, passed through mapToRange with 0.5 and 0.8, and
            // scaled back up by 2000.
            int ez = Math.round((DisplayUtils.mapToRange(i / 2_000.0f, 0.5f, 0.8f)) * 2_000.0f);
            CameraActivity.primaryLevel = this.rangeMax + Math.round(((float) (ez - this.offset) / 2_000.0f) * 2000.0f);
            // The secondary level is rangeMin plus the primary level minus rangeMax, and it is
            // held within 0..2000. With the defaults and ez 1500, the primary becomes 2500 and the
            // secondary 2500, so the primary drops to 2000, giving a secondary of 2000.
            if (this.rangeMin + CameraActivity.primaryLevel - this.rangeMax < 0) {
                CameraActivity.primaryLevel = this.rangeMax - this.rangeMin;
            } else if (this.rangeMin + CameraActivity.primaryLevel - this.rangeMax > 2000) {
                CameraActivity.primaryLevel = this.rangeMax + 2000 - this.rangeMin;
            }
            if (CameraActivity.primaryLevel > 2000) {
                CameraActivity.primaryLevel = 2000;
            } else if (CameraActivity.primaryLevel < 0) {
                CameraActivity.primaryLevel = 0;
            }
            CameraActivity.secondaryLevel = this.rangeMin + CameraActivity.primaryLevel - this.rangeMax;
            // The seek bar shows the combined level divided by 2000, passed through mapToRange
            // with 0.5 and 1.25, and scaled back up by 2000.
            this.activity.activityRef.activity.levelSeekBar.setProgress(Math.round((DisplayUtils.mapToRange((float) CameraActivity.combineLevels(CameraActivity.primaryLevel, CameraActivity.secondaryLevel) / 2_000.0f, 0.5f, 1.25f)) * 2000.0f));
        }
        if (z) {
            Handler handler = this.activity.backgroundHandler;
            if (handler != null) {
                try {
                    handler.post(new WheelTask(this, (byte) 2));
                } catch (Exception e) {
                    this.activity.reportException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onWheelStopped(WheelView wheelView) {
        if (wheelView.getId() == 2_131_232_368) {
            // Only the checked wheel notifies the controller of release, while the WheelTask and
            // refreshControls run for every wheel.
            this.activity.cameraController.onWheelReleased();
        }
        if (!CameraActivity.taskExecutor.executor.isShutdown()) {
            CameraActivity.taskExecutor.execute(new WheelTask(this, (byte) 0));
        }
        this.activity.cameraController.refreshControls();
    }
}
