/*
 * Applies gain to interleaved stereo audio in place and exchanges the two channels of every frame,
 * in both the float and the 16-bit path.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The gain stage for stereo output without side channels: scales each interleaved pair and
 * swaps left and right, with no peak metering.
 */
public final class AudioSinkPlain implements AudioProcessor {
    public final CameraActivity owner;

    public AudioSinkPlain(CameraActivity owner) {
        this.owner = owner;
    }

    @Override
    public float[] scaleFloats(float[] data, float gain) {
        // With an odd length, the last sample is left unscaled.
        for (int i = 0; i < data.length - 1; i += 2) {
            // The left sample is kept aside so the scaled right sample can be written into slot i
            // first; (0.2, 0.4) at gain 2 becomes (0.8, 0.4).
            float left = data[i] * gain;
            data[i] = data[i + 1] * gain;
            data[i + 1] = left;
        }
        return data;
    }

    @Override
    public byte[] scaleBytes(byte[] data, float gain) {
        // 16-bit little-endian stereo frames; the two channels are swapped on write.
        for (int pos = 0; pos + 3 < data.length; pos += 4) {
            // Each sample is rebuilt from its low and high byte, scaled, truncated to int and
            // clamped: 20000 at gain 2 gives 40000, which is held at 32767 instead of wrapping. A
            // trailing partial frame of one to three bytes stays untouched.
            short left = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) (((data[pos + 1] & 0xff) << 8) | (data[pos] & 0xff)) * gain)));
            short right = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) ((short) (((data[pos + 3] & 0xff) << 8) | (data[pos + 2] & 0xff)) * gain)));
            // Writing the low byte first keeps little-endian order, and right goes into the left
            // slot, which swaps the channels.
            data[pos] = (byte) right;
            data[pos + 1] = (byte) (right >> 8);
            data[pos + 2] = (byte) left;
            data[pos + 3] = (byte) (left >> 8);
        }
        return data;
    }
}
