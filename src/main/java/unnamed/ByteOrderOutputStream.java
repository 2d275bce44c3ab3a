/*
 * Writes 16- and 32-bit integers to the wrapped stream one byte at a time, in the order given by
 * the mutable byteOrder field. That field is read again on each call, so changing it affects only
 * later writes. Byte arrays pass through to the wrapped stream unchanged.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

/** Пишет многобайтные числовые типы выбранного порядка байт поверх потока вывода. */
public final class ByteOrderOutputStream extends FilterOutputStream {
    public final OutputStream out;
    /**
     * Copied into a local at the start of each write, so one value is written wholly in one order;
     * only LITTLE_ENDIAN and BIG_ENDIAN choose a byte sequence.
     */
    public ByteOrder byteOrder;

    public ByteOrderOutputStream(OutputStream stream, ByteOrder byteOrder) {
        super(stream);
        this.out = stream;
        this.byteOrder = byteOrder;
    }

    /** Пишет один байт (u8) с верхними битами, очищенными. */
    public final void writeByte(int value) throws IOException {
        out.write(value);
    }

    public final void writeShort(short value) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // Low byte first: 0x1234 is written as 0x34 then 0x12.
            out.write(value & 0xFF);
            out.write((value >>> 8) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            // High byte first: 0x1234 becomes 0x12, 0x34. The masks drop the sign bits that
            // promotion adds, so -1 gives 0xFF, 0xFF.
            out.write((value >>> 8) & 0xFF);
            out.write(value & 0xFF);
        }
    }

    public final void writeInt(int value) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            out.write(value & 0xFF);
            out.write((value >>> 8) & 0xFF);
            out.write((value >>> 16) & 0xFF);
            out.write((value >>> 24) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            // 0x11223344 is written as 0x11, 0x22, 0x33, 0x44; the little-endian branch writes the
            // same bytes in reverse.
            out.write((value >>> 24) & 0xFF);
            out.write((value >>> 16) & 0xFF);
            out.write((value >>> 8) & 0xFF);
            out.write(value & 0xFF);
        }
    }

    @Override
    public final void write(byte[] b) throws IOException {
        // Hands whole arrays to the wrapped stream rather than FilterOutputStream's per-byte loop.
        out.write(b);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
