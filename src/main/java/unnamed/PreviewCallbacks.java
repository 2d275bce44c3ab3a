/*
 * Bridges several callback interfaces to one CameraActivity. Frame data and gyro headers are
 * passed straight through. Audio buffers are scaled in place, with per-channel peaks stored on the
 * activity and a view update queued. Number-picker scroll changes either toggle the step buttons
 * and apply the value, or store and persist the chosen bitrate.
 */
package unnamed;

import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MCNumberPicker;
import lv.brivirio.mcpro24fps.NativeMuxer;

// Forwards callbacks to CameraActivity; kind selects the picker handling in onPickerChange.
public final class PreviewCallbacks implements MCNumberPicker.OnScrollListener, AudioProcessor, FrameSink2 {
    public final CameraActivity owner;
    /**
     * 1 selects the step-button handling; any other value selects the store-and-save path.
     */
    public final byte kind;

    public PreviewCallbacks(CameraActivity owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void writeFrame(ByteBuffer frame, int length, long timestampUs) {
        owner.onFrameData(frame, length, timestampUs);
    }

    // Scales interleaved channel pairs by gain and tracks each channel's peak.
    @Override
    public float[] scaleFloats(float[] samples, float gain) {
        // Peaks restart at zero on each call, so only positive samples can raise them.
        owner.peakY = 0.0F;
        owner.peakX = 0.0F;
        // The bound length - 1 skips a trailing unpaired sample, which is left unscaled.
        for (int i = 0; i < samples.length - 1; i += 2) {
            float yIn = samples[i];
            samples[i] = yIn * gain;
            float xIn = samples[i + 1];
            samples[i + 1] = xIn * gain;
            // Even-index samples feed peakX and odd-index samples feed peakY.
            if (samples[i] > owner.peakX)
                owner.peakX = samples[i];
            if (samples[i + 1] > owner.peakY)
                owner.peakY = samples[i + 1];
        }
        // The UI refresh is queued only while the shared executor exists and has not been shut
        // down.
        if (CameraActivity.backgroundExecutor != null && !CameraActivity.backgroundExecutor.executor.isShutdown()) {
            CameraActivity.backgroundExecutor.execute(new ViewUpdateTask(owner, (byte) 9));
        }
        return samples;
    }

    // Same for 16-bit little-endian stereo PCM.
    @Override
    public byte[] scaleBytes(byte[] data, float gain) {
        owner.peakRight = 0;
        owner.peakLeft = 0;
        // Each 4-byte frame holds left then right, low byte first. The length must be a multiple
        // of 4, or the reads for the last frame run past the end of the array.
        for (int i = 0; i < data.length; i += 4) {
            // For example, bytes 0x34, 0x12 give left = 0x1234 = 4660.
            short left = (short) (short) ((short) (short) ((data[i + 1] & 0xFF) << 8) |
                    (short) (data[i] & 0xFF));
            // The product is clamped to the short range before narrowing, so 20000 times gain 2
            // becomes 32767 instead of wrapping.
            left = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, left * gain));
            short right = (short) (short) ((short) (short) ((data[i + 3] & 0xFF) << 8) |
                    (short) (data[i + 2] & 0xFF));
            right = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, right * gain));
            // The scaled values are written back in place, low byte first.
            data[i] = (byte) left;
            data[i + 1] = (byte) (left >> 8);
            data[i + 2] = (byte) right;
            data[i + 3] = (byte) (right >> 8);
            if (left > owner.peakLeft)
                owner.peakLeft = left;
            if (right > owner.peakRight)
                owner.peakRight = right;
        }
        if (CameraActivity.backgroundExecutor != null && !CameraActivity.backgroundExecutor.executor.isShutdown()) {
            CameraActivity.backgroundExecutor.execute(new ViewUpdateTask(owner, (byte) 13));
        }
        return data;
    }

    @Override
    public void onScrollStateChange(MCNumberPicker picker, int newScrollState) {
        switch (kind) {
            case 1: {
                // While the picker scrolls (state 1), the step buttons are disabled. When it
                // settles (state 2 or 0), they are re-enabled and the formatted value is parsed as
                // an int, so formatValue must yield a decimal integer string.
                if (picker.isEnabled() &&
                        newScrollState == 1) {
                    owner.decrementButton.setEnabled(false);
                    owner.incrementButton.setEnabled(false);
                } else if (picker.isEnabled() && (newScrollState == 2 ||
                        newScrollState == 0)) {
                    owner.decrementButton.setEnabled(true);
                    owner.incrementButton.setEnabled(true);
                    owner.applyBitrate(
                            Integer.parseInt(picker.formatValue(CameraActivity.pickerKey(picker))),
                            owner.bitrateValue);
                    owner.controller.refreshUi();
                }
                break;
            }
            default: {
                // Only the settled states act here, and unlike kind 1 the picker's enabled state
                // is not checked.
                if (newScrollState == 2 || newScrollState == 0) {
                    CameraActivity.selectedBitrate = Integer.valueOf(picker.getIDValue());
                    owner.controller.activity.logDebug("mBitratePicker > onTouchStateChange");
                    // The chosen value is saved under "nibitrate" before the settings are written
                    // and the controller applies and announces the change.
                    owner.settings.putIntPref("nibitrate", CameraActivity.selectedBitrate);
                    owner.saveSettings();
                    owner.controller.applyChanges();
                    owner.controller.notifyChanged();
                }
                break;
            }
        }
    }

    @Override
    public void writeHeader(byte[] header) {
        // The header is kept on the activity even when no native muxer exists, and is pushed to
        // the muxer only when nativeHandle is non-zero.
        owner.gyroHeader = header;
        if (owner.nativeHandle != 0)
            NativeMuxer.setGyroHeader(owner.nativeHandle, header);
    }
}
