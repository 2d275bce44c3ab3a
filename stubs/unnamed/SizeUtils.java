// Stands in for protobuf's CodedOutputStream size helper: how many bytes a value takes as a varint.
package unnamed;

public final class SizeUtils {
    /** The bytes of the value as an unsigned 32-bit varint: 1 below 128, up to 5. */
    public static int sizeOf(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
