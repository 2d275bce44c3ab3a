/*
 * Contract for writing a ByteBuffer along with integer flags and a long timestamp.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferWriter {
   void write(ByteBuffer buffer, int flags, long timestamp);
}
