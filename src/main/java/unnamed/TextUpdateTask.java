/*
 * Runnable that makes one of a CameraActivity's two labels visible and sets its text. The type
 * byte picks the label, and the activity is read from the updater's target only when the task
 * runs.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class TextUpdateTask implements Runnable {
    public final byte type;
    public final String text;
    public final PresetTextUpdater updater;

    public TextUpdateTask(PresetTextUpdater presetTextUpdater, String str, byte b) {
        this.type = b;
        this.updater = presetTextUpdater;
        this.text = str;
    }

    @Override
    public final void run() {
        // Type 0 updates primaryLabel and any other value updates secondaryLabel. Visibility 0 is
        // View.VISIBLE. Since this touches views, it belongs on the UI thread.
        switch (this.type) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) this.updater.target;
                cameraActivity.primaryLabel.setVisibility(0);
                cameraActivity.primaryLabel.setText(this.text);
                break;
            default:
                CameraActivity cameraActivity2 = (CameraActivity) this.updater.target;
                cameraActivity2.secondaryLabel.setVisibility(0);
                cameraActivity2.secondaryLabel.setText(this.text);
                break;
        }
    }
}
