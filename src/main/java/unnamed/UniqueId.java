/*
 * Builds an uppercase identifier from ten bytes passed to HexDigest.toHex: four for the current
 * second, two for the millisecond remainder, two for a process-wide counter and two for the
 * process id. The first 12 characters of a hash follow; that hash is made once per class load from
 * a random UUID and the clock.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueId {
  public static final AtomicLong counter = new AtomicLong();
  public static final String seedHash =
      HexDigest.hash(UUID.randomUUID().toString() + System.currentTimeMillis());

  public final String identifier;

  public UniqueId() {
    byte[] timeSeed;
    long time = new Date().getTime();
    long timestampInSecs = time / 1000;
    long milliSecondRemainder = time % 1000;

    // The buffer is big-endian, since a new ByteBuffer starts that way, so setting the order after
    // putInt does not change the bytes.
    ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
    buffer.putInt((int)timestampInSecs);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    timeSeed = buffer.array();
    byte byte0 = timeSeed[0];
    byte byte1 = timeSeed[1];
    byte byte2 = timeSeed[2];
    byte byte3 = timeSeed[3];
    // The millisecond remainder is 0–999, so it fits in the two kept bytes without loss.
    timeSeed = toBytes(milliSecondRemainder);
    byte byte4 = timeSeed[0];
    byte byte5 = timeSeed[1];
    // Only the low 16 bits of the counter are kept, so they repeat every 65536 ids.
    timeSeed = toBytes(counter.incrementAndGet());
    byte byte6, byte7, byte8, byte9;
    byte6 = timeSeed[0];
    byte7 = timeSeed[1];
    timeSeed = toBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
    byte8 = timeSeed[0];
    byte9 = timeSeed[1];

    // Build the String from the bytes
    String timeSeedHash = HexDigest.toHex(new byte[] {byte0, byte1, byte2, byte3,
        byte4, byte5, byte6, byte7, byte8, byte9});
    // The three substrings join characters 0–20 of the digest in order. Both the digest and the
    // seed hash must be long enough, or substring throws.
    identifier = String.format(Locale.US, "%s%s%s%s",
        timeSeedHash.substring(0, 12),
        timeSeedHash.substring(12, 16),
        timeSeedHash.subSequence(16, 20),
        seedHash.substring(0, 12))
        .toUpperCase(Locale.US);
  }

  /**
   * Keeps only the low 16 bits of l, big-endian: 1000 (0x03E8) gives the bytes 0x03, 0xE8.
   */
  public static byte[] toBytes(long l) {
    ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
    buffer.putShort((short)l);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.position(0);
    byte[] byteAry = buffer.array();
    return byteAry;
  }

  @Override
  public String toString() {
    return identifier;
  }
}
