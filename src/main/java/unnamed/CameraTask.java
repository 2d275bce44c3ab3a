/*
 * Dispatches on kind when run; every kind other than 10 does nothing.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Camera-screen work run on its own thread: kind 10 stops the audio once a RAW recording ended. */
public final class CameraTask implements Runnable {
    public final CameraActivity activity;
    public final byte kind;

    public CameraTask(CameraActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The controller is read from the activity at run time, so the audio is stopped through
        // whichever controller is current then.
        if (this.kind == 10) {
            this.activity.controller.stopAudio();
        }
    }
}
