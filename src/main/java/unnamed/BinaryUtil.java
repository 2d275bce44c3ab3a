/*
 * Holds shared byte and charset constants plus small null-check and hashing helpers. The static
 * block builds a reader over the empty array and pushes a zero limit, rethrowing
 * InvalidDataException as IllegalArgumentException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class BinaryUtil {
    public static final byte[] EMPTY_BYTES;
    public static final Charset UTF_8;

    public static void checkNotNull(Object value, String message) {
        if (value != null) return;
        EventTransportHelper.throwNullPointer(message);
    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low ones, e.g. 0x100000002 gives 1 ^ 2 = 3.
        return (int)(value ^ (value >>> 32));
    }

    static {
        Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        ByteReader reader = new ByteReader(EMPTY_BYTES, 0, 0, false);
        try {
            reader.pushLimit(0);
        } catch (InvalidDataException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
