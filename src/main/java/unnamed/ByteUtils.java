/*
 * Supplies a shared empty byte array and a multiply-by-31 hash over a slice of a byte array.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        ByteBuffer.wrap(EMPTY_BYTES);
    }

    public static int hash(byte[] bArr, int i, int i2, int i3) {
        // Folds bytes i2 through i2+i3-1 onto seed i. For example, seed 1 over bytes {2, 3} gives
        // (1*31+2)*31+3 = 1026. Bytes are signed, so values above 127 subtract.
        for (int i4 = i2; i4 < i2 + i3; i4++) {
            i = (i * 31) + bArr[i4];
        }
        return i;
    }
}
