/*
 * Routes camera, picker, audio and buffer callbacks to the activity, with the mode byte selecting
 * the behavior. Audio scaling multiplies interleaved stereo samples by a gain in place. Mode 3
 * also swaps left and right, records per-channel positive peaks on the activity, and queues a
 * ViewUpdateTask to show them if the shared executor is still running. In mode 0, picker scroll
 * events save white balance; in other modes they lock or unlock the shutter and flash buttons.
 * Pause and resume flip the activity's resumed flag.
 */
package unnamed;

import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MCNumberPicker;

public final class SampleProcessor implements CameraCallbacks, MCNumberPicker.OnScrollListener, AudioProcessor, ByteBufferWriter {
    public final CameraActivity owner;
    public final byte mode;

    public SampleProcessor(CameraActivity owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void write(ByteBuffer buffer, int length, long presentationTimeUs) {
        Boolean isStereo = CameraActivity.enabled;
        // Forwards the buffer, length and timestamp unchanged to the activity's sample writer.
        owner.writeSamples(buffer, length, presentationTimeUs);
    }

    @Override
    public float[] scaleFloats(float[] data, float gain) {
        switch (mode) {
            case 3:
                Boolean isStereo = CameraActivity.enabled;
                owner.peakLeft = 0;
                owner.peakRight = 0;
                // The loop index is the activity's own position field, so this is shared state.
                // With an odd length the last sample is left unscaled. For example, with gain 2,
                // [0.1, 0.5] becomes [1.0, 0.2], with peakLeft 1.0 and peakRight 0.2.
                for (owner.position = 0; owner.position < data.length - 1; owner.position += 2) {
                    float tmp = data[owner.position] * gain;
                    data[owner.position] = data[owner.position + 1] * gain;
                    data[owner.position + 1] = tmp;
                    // Peaks start at 0 and only rise, so a block of all-negative samples leaves
                    // both at 0.
                    if (data[owner.position] > owner.peakLeft) owner.peakLeft = data[owner.position];
                    if (data[owner.position + 1] > owner.peakRight) owner.peakRight = tmp;
                }
                ExecutorHolder holder = CameraActivity.executor;
                // The meter update is skipped when the executor is missing or shut down.
                if (holder != null && !holder.service.isShutdown()) {
                    CameraActivity.executor.execute(new ViewUpdateTask(owner, (byte) 14));
                }
                break;
            default:
                Boolean isDefaultStereo = CameraActivity.enabled;
                for (owner.position = 0; owner.position < data.length - 1; owner.position += 2) {
                    data[owner.position] *= gain;
                    data[owner.position + 1] *= gain;
                }
                break;
        }
        return data;
    }

    @Override
    public byte[] scaleBytes(byte[] data, float gain) {
        // Same as scaleFloats but on 16-bit little-endian PCM. The length must be a multiple of 4,
        // because each step reads pos through pos + 3.
        switch (mode) {
            case 3:
                Boolean isStereo = CameraActivity.enabled;

                owner.peakLeftSample = 0;
                owner.peakRightSample = 0;

                // 16-bit little-endian stereo frames; the two channels are swapped on write
                for (int pos = 0; pos < data.length; pos += 4) {
                    // The scaled value is clipped to the short range before narrowing. For
                    // example, 20000 × 2 = 40000 becomes 32767.
                    short left = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) ((short) ((data[pos + 1] & 0xff) << 8) | (short) (data[pos] & 0xff)) * gain)));
                    // Bytes 2 and 3 hold the second channel. For example, 0x34 followed by 0x12
                    // decodes to 0x1234 = 4660 before the gain is applied.
                    short right = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) ((short) ((data[pos + 3] & 0xff) << 8) | (short) (data[pos + 2] & 0xff)) * gain)));

                    // Each short is written low byte first, so -2 becomes 0xFE, 0xFF.
                    data[pos] = (byte) right;
                    data[pos + 1] = (byte) (right >> 8);
                    data[pos + 2] = (byte) left;
                    data[pos + 3] = (byte) (left >> 8);

                    // Peaks compare signed values against a start of 0, so only positive samples
                    // register.
                    if (left > owner.peakLeftSample) owner.peakLeftSample = left;
                    if (right > owner.peakRightSample) owner.peakRightSample = right;
                }
                ExecutorHolder holder = CameraActivity.executor;
                if (holder != null && !holder.service.isShutdown()) {
                    CameraActivity.executor.execute(new ViewUpdateTask(owner, (byte) 15));
                }

                break;
            default:
                Boolean isDefaultStereo = CameraActivity.enabled;
                owner.peakLeftSample = 0;
                owner.peakRightSample = 0;
                // The default mode scales in place without swapping the channels.
                for (int pos = 0; pos < data.length; pos += 4) {
                    short left2 = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) ((short) ((data[pos + 1] & 0xff) << 8) | (short) (data[pos] & 0xff)) * gain)));
                    short right2 = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) ((short) ((data[pos + 3] & 0xff) << 8) | (short) (data[pos + 2] & 0xff)) * gain)));
                    data[pos] = (byte) left2;
                    data[pos + 1] = (byte) (left2 >> 8);
                    data[pos + 2] = (byte) right2;
                    data[pos + 3] = (byte) (right2 >> 8);
                }
                break;
        }
        return data;
    }

    @Override
    public void onScrollStateChange(MCNumberPicker mcNumberPicker, int value) {
        switch (mode) {
            case 0:
                // Value 0 persists the blue-green balance and Kelvin settings only while
                // pendingMode equals 0.
                if (value == 0) {
                    CameraActivity mainActivity = owner.activityHolder.activity;
                    if (CameraActivity.pendingMode.equals(0)) {
                        mainActivity.settingsStore.saveWbBlueGreen();
                        mainActivity.settingsStore.saveSelectedKelvins();
                    }
                }
                break;
            default:
                // Disabled pickers are ignored. State 1 disables shutter and flash; 0 or 2
                // re-enables them, applies the picker value and refreshes the exposure views.
                if (mcNumberPicker.isEnabled()) {
                    if (value == 1) {
                        owner.shutterButton.setEnabled(false);
                        owner.flashButton.setEnabled(false);

                    } else {
                        if (value == 2 || value == 0) {
                            owner.shutterButton.setEnabled(true);
                            owner.flashButton.setEnabled(true);

                            CameraActivity.applyPicker(mcNumberPicker);

                            owner.exposureController.refreshExposureViews();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        owner.isResumed = false;
    }

    @Override
    public void onResume() {
        owner.isResumed = true;
        owner.refreshUi();
    }
}
