/*
 * Checks CompositeHelper on a 16-byte buffer: a string entry takes two shorts, its bytes and
 * padding, and an int without room is refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataWriterTest {

  @Test
  public void entriesArePaddedAndAFullBufferRefusesMore() {
    CompositeHelper writer = new CompositeHelper(16);
    ByteBuffer buffer = (ByteBuffer) writer.target;

    writer.writeString(4103, "abc");
    assertEquals(8, buffer.position());
    assertEquals(4103, buffer.getShort(0));
    assertEquals(3, buffer.getShort(2));
    // Byte 7 is the padding after the 4-byte header and the 3 string bytes.
    assertEquals(0, buffer.get(7));

    // 8 bytes are left: an int needs its 4 bytes plus 7 of header and padding room.
    writer.writeInt(1, 5);
    assertEquals(8, buffer.position());
  }
}
