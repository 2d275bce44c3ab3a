/*
 * Receives each encoded frame buffer with its presentation time in microseconds.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface FrameWriter {

    void writeFrame(ByteBuffer encodedData, long presentationTimeUs);
}
