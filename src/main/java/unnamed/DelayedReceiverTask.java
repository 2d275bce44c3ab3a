/*
 * Re-runs the activity's audio set-up in a fixed order: refresh the inputs, detect the source,
 * apply it, restart audio, then refresh the audio views.
 */
package unnamed;

import android.content.Context;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Runs after a USB device event has settled: kind 0 after an attach, kind 1 after a detach. Both
 * pick the audio source again, as the headset events do.
 */
public final class DelayedReceiverTask implements Runnable {
    public final ReceiverHandler receiver;
    public final Context context;
    public final byte kind;

    public DelayedReceiverTask(ReceiverHandler receiver, Context context, byte kind) {
        this.receiver = receiver;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        CameraActivity cameraActivity = receiver.recorder;
        // Only an attach sets the connected flag; kind 1 goes straight to the shared steps.
        if (kind == 0) {
            cameraActivity.controls.usbAudioConnected = true;
        }
        cameraActivity.refreshAudioInput();
        // The detected source is stored in the static field before applyAudioSource and
        // restartAudio run.
        CameraActivity.audioSource = cameraActivity.detectAudioSource();
        cameraActivity.applyAudioSource();
        cameraActivity.restartAudio();
        cameraActivity.controls.refreshAudioViews();
    }
}
