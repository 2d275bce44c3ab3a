package unnamed;

import java.util.TimerTask;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** The camera screen's refresh timer: kind 1 runs the scheduled update on the UI thread at each tick. */
public final class TimerTickTask extends TimerTask {
    public final CameraSettingsController controller;
    public final byte kind;

    public TimerTickTask(CameraSettingsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            controller.activity.hostActivity.runOnUiThread(new CameraUiUpdater(controller, (byte) 0));
        }
    }
}
