/*
 * Two calls make up the stream: writeHeader comes first, then writeFrame, which gets a buffer, its
 * byte size and a microsecond timestamp.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Receives the encoded gyro track from GyroflowProtoEncoder: its header once, then each encoded frame. */
public interface FrameSink2 {
    void writeHeader(byte[] header);

    void writeFrame(ByteBuffer frame, int size, long timestampUs);
}
