/*
 * Adapts one RawConvGyro to three writer interfaces: both buffer-writing methods forward to its
 * writeMetaSample, and openStream hands out its sidecarWriter while marking gcsvRowWritten.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.RawConvGyro;

public final class GyroStreamAdapter implements ByteBufferWriter, FrameWriter, StreamSource {

    public final RawConvGyro gyro;

    public GyroStreamAdapter(RawConvGyro gyro) {
        this.gyro = gyro;
    }

    @Override
    public void write(ByteBuffer buf, int length, long flags) {
        this.gyro.writeMetaSample(buf, length, flags);
    }

    /** Hands out the gyro's stream only once; later calls get null. */
    @Override
    public OutputStream openStream() {
        if (this.gyro.gcsvRowWritten) return null;
        this.gyro.gcsvRowWritten = true;
        return this.gyro.sidecarWriter;
    }

    @Override
    public void writeFrame(ByteBuffer buf, long timestampNs) {
        // Always passes a length of 16, and the frame timestamp goes where write passes its flags.
        this.gyro.writeMetaSample(buf, 16, timestampNs);
    }
}
