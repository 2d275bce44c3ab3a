/*
 * A record of one packed RAW frame. All fields are final except sequence and lastTimestamp, which
 * other code sets after construction.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.util.Size;

/**
 * One RAW frame packed for the writer: a native buffer (or a GPU packer and its slot index) with
 * its size, the size the output scales to, the sensor timestamp, the capture result and the
 * wall-clock time. index is -1 for a native buffer.
 */
public final class PackedFrame {
    public final long handle;
    public final int index;
    public final Size size;
    public final Size outputSize;
    /**
     * Sensor time in nanoseconds, kept apart from wallClockNs, the clock time of the same frame.
     */
    public final long timestampNs;
    public final CaptureResult captureResult;
    public final long wallClockNs;
    public long sequence;
    /**
     * Starts at -1, not 0, until some code assigns a timestamp.
     */
    public long lastTimestamp = -1;

    public PackedFrame(long handle, Size size, Size outputSize, long timestampNs, CaptureResult captureResult, long wallClockNs) {
        // The short constructor passes index -1, the marker for a frame held in a native buffer
        // rather than in a packer slot.
        this(handle, -1, size, outputSize, timestampNs, captureResult, wallClockNs);
    }

    public PackedFrame(long handle, int index, Size size, Size outputSize, long timestampNs, CaptureResult captureResult, long wallClockNs) {
        this.handle = handle;
        this.index = index;
        this.size = size;
        this.outputSize = outputSize;
        this.timestampNs = timestampNs;
        this.captureResult = captureResult;
        this.wallClockNs = wallClockNs;
    }
}
