/*
 * Receives broadcasts for one activity and, depending on kind, reacts to Bluetooth headset or SCO
 * audio changes, wired headset plugging, USB device attach or detach, or a notification-related
 * intent. The audio cases re-detect the audio source, apply it, and refresh the activity's audio
 * state and views. The USB cases close USB audio or defer work to a DelayedReceiverTask on the
 * activity's mainHandler. The fallback case posts a ToastRunnable to the UI thread. The kind is
 * fixed at construction, so each registered instance handles one of these groups.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class ReceiverHandler extends BroadcastReceiver {
    /**
     * 0 handles Bluetooth, 1 handles wired headsets and 2 handles USB; any other value uses the
     * default case.
     */
    public final byte kind;
    public final CameraActivity recorder;

    public ReceiverHandler(CameraActivity cameraActivity, byte b) {
        super();
        this.kind = b;
        this.recorder = cameraActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                CameraActivity cameraActivity = this.recorder;
                String action = intent.getAction();
                if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                    int intExtra = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    // Only the connected (2) and disconnected (0) profile states trigger a
                    // refresh. Intermediate states and a missing extra (-1) are ignored.
                    if (2 == intExtra || intExtra == 0) {
                        cameraActivity.refreshAudioInput();
                        CameraActivity.audioSource = cameraActivity.detectAudioSource();
                        cameraActivity.applyAudioSource();
                        cameraActivity.restartAudio();
                        cameraActivity.controls.refreshAudioViews();
                    }
                } else if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(action)) {
                    int intExtra2 = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                    // SCO connected (1) and disconnected (0) trigger the same refresh as a headset
                    // change. Other states and a missing extra are ignored.
                    if (1 == intExtra2 || intExtra2 == 0) {
                        cameraActivity.refreshAudioInput();
                        CameraActivity.audioSource = cameraActivity.detectAudioSource();
                        cameraActivity.applyAudioSource();
                        cameraActivity.restartAudio();
                        cameraActivity.controls.refreshAudioViews();
                    }
                }
                return;
            case 1:
                CameraActivity cameraActivity2 = this.recorder;
                if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                    cameraActivity2.refreshAudioInput();
                    // A state extra of 1 means plugged in. A missing extra defaults to 0 and is
                    // handled as an unplug.
                    if (intent.getIntExtra("state", 0) == 1) {
                        // When audio input is 4, monitoring and Bluetooth SCO are stopped and
                        // input falls back to 0 before the source is re-detected.
                        if (CameraActivity.audioInput.equals(4)) {
                            cameraActivity2.controls.stopMonitoring();
                            CameraActivity cameraActivity3 = cameraActivity2.controls.activity;
                            if (cameraActivity3.audioManager != null) {
                                cameraActivity3.audioManager.setBluetoothScoOn(false);
                                cameraActivity3.audioManager.stopBluetoothSco();
                            }
                            CameraActivity.audioInput = 0;
                            CameraActivity.audioSource = cameraActivity2.detectAudioSource();
                            cameraActivity2.applyAudioSource();
                            cameraActivity2.controls.refreshAudioViews();
                        }
                        cameraActivity2.onHeadsetConnected();
                    } else {
                        cameraActivity2.onHeadsetDisconnected();
                    }
                    cameraActivity2.updateAudioIndicator();
                }
                return;
            case 2:
                String action2 = intent.getAction();
                // An attach waits 3000 ms before running delayed task 0. A detach closes USB audio
                // at once and schedules task 1 after 100 ms. Without mainHandler the delayed step
                // is skipped, and any other action reaches the break and does nothing.
                if (!action2.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                    if (action2.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                        CameraActivity cameraActivity4 = this.recorder;
                        cameraActivity4.closeUsbAudio();
                        this.recorder.controls.usbAudioConnected = false;
                        if (this.recorder.mainHandler != null) {
                            this.recorder.mainHandler.postDelayed(new DelayedReceiverTask(this, context, (byte) 1), 100);
                            return;
                        }
                        return;
                    }
                } else if (this.recorder.mainHandler != null) {
                    this.recorder.mainHandler.postDelayed(new DelayedReceiverTask(this, context, (byte) 0), 3000);
                    return;
                }
                break;
            default:
                CameraActivity cameraActivity5 = this.recorder;
                // A null intent is ignored. A true show extra posts toast 0 whatever the id.
                // Otherwise toast 1 is posted only when the id extra, which defaults to 0, equals
                // notificationId.
                if (intent != null) {
                    int intExtra3 = intent.getIntExtra("id", 0);
                    if (intent.getBooleanExtra("show", false)) {
                        cameraActivity5.mainActivity.runOnUiThread(new ToastRunnable(this, (byte) 0));
                        return;
                    } else if (intExtra3 == cameraActivity5.notificationId.intValue()) {
                        cameraActivity5.mainActivity.runOnUiThread(new ToastRunnable(this, (byte) 1));
                        return;
                    } else {
                        return;
                    }
                }
        }
    }
}
