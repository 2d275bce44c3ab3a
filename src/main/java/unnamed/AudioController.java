/*
 * Wraps the camera screen so that a helper can stop the microphone; stop passes the screen's
 * current audioRecord back to the screen's own method.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** The microphone of the camera screen, one of the sources that stop before a recording is closed. */
public final class AudioController {
    public final CameraActivity owner;

    public AudioController(CameraActivity owner) {
        this.owner = owner;
    }

    /** Stops the screen's microphone when it is recording. */
    public void stop() {
        owner.stopAudioRecord(owner.audioRecord);
    }
}
