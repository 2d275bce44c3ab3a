/*
 * Shows text in the camera activity: mode 0 replaces the status line, any other mode makes the
 * message view visible and sets its text.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class StatusTextRunnable implements Runnable {
    public final byte mode;
    public final CameraSettingsController owner;
    public final String text;

    public StatusTextRunnable(CameraSettingsController owner, String text, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        String message = this.text;
        CameraSettingsController controller = this.owner;
        switch (mode) {
            case 0:
                controller.activity.statusText.setText(message);
                return;
            default:
                CameraActivity cameraActivity = controller.activity;
                // 0 is View.VISIBLE, applied before the text changes.
                cameraActivity.messageText.setVisibility(0);
                cameraActivity.messageText.setText(message);
        }
    }
}
