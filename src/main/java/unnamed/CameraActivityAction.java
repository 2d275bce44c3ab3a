/*
 * Rechecks the rights through the camera screen's main activity when run, and rebuilds the bottom
 * menu only if they are now granted.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.rawplayer.RawVideoExport;

/**
 * Runs when the purchase window of the camera screen closes after a purchase (kind 2, the RAW
 * pack): once the rights are granted, the bottom menu is rebuilt so that it shows what they open.
 */
public final class CameraActivityAction implements Runnable {
    public final CameraActivity activity;
    public final byte kind;

    public CameraActivityAction(CameraActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without rights nothing changes, so a cancelled purchase leaves the menu as it was.
        if (RawVideoExport.checkRights(this.activity.mainActivity)) {
            this.activity.updateBottomMenu();
        }
    }
}
