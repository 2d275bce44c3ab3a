/*
 * Pairs an MSB-first bit reader for Exp-Golomb ue(v) values with a protobuf-style writer of tags,
 * varints, fixed-width numbers, strings and nested messages, all over one growable byte buffer.
 * The read methods treat position as a bit offset, while the write methods treat it as a byte
 * offset. Each write reserves room through ensureCapacity first. writeMessage copies another
 * writer's bytes up to that writer's position.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class BitstreamWriter{

    /**
     * Records which constructor ran: 0 for no-arg, 1 for a new buffer of a given capacity, 2 for a
     * wrapped buffer at a given position, and 3 for a wrapped buffer from zero.
     */
    public final byte mode;
    public int position;
    public byte[] buffer;


    public BitstreamWriter(){
        super();
        this.mode = 0;
    }


    public BitstreamWriter(byte[] buffer) {
        this.mode = 3;
        this.buffer = buffer;
    }

    public BitstreamWriter(int capacity) {
    	this.mode = 1;
        this.position = 0;
        this.buffer = new byte[capacity];
    }

    public BitstreamWriter(byte[] buffer, int position) {
        this.mode = 2;
        this.buffer = buffer;
        this.position = position;
    }


    /**
     * Both branches grow the same way. With length 16, position 14 and 4 more bytes, 18 are
     * needed, so the copy becomes max(32, 18) = 32 bytes.
     */
    public void ensureCapacity(int additionalBytes) {
    	switch(mode) {
        	case 0:
        		if (position + additionalBytes > buffer.length) {
                // Увеличиваем размер вдвое или до position + additionalBytes, в зависимости от того, что больше
                int newCapacity = Math.max(buffer.length * 2, position + additionalBytes);
                buffer = Arrays.copyOf(buffer, newCapacity);
            }
                return;
        	default:
        		int need = position + additionalBytes;
                if (need > buffer.length) {
                    int newCap = Math.max(buffer.length * 2, need);
                    buffer = Arrays.copyOf(buffer, newCap);
                }
        }
    }

    public void skipBits(int skip) {
        // Position counts bits here and is advanced before the check, so an overrun is reported
        // after it has already moved.
        position += skip;
        if (position > buffer.length * 8) {
            ServiceFactory.throwIndexOutOfBounds("SPS короче");
        }
    }


    /**
     * Bits come most significant first. With buffer[0] = 0xA0 and position 0, readBits(3) returns
     * binary 101 = 5 and leaves position at 3.
     */
    public int readBits(int n) {
        int value = 0;
        for (int i = 0; i < n; i++) {
            if (position >= buffer.length * 8) {
                ServiceFactory.throwIndexOutOfBounds("SPS короче");
                return 0;
            }

            int byteIndex = position / 8;
            int bitIndex = 7 - (position % 8);
            int bit = (buffer[byteIndex] >> bitIndex) & 1;
            value = (value << 1) | bit;
            position++;
        }
        return value;
    }
    

    /**
     * Counts zero bits up to the first 1, then adds that many more bits to 2^zeros - 1. Bits 00101
     * give zeros = 2 and suffix 01, so the result is 3 + 1 = 4. More than 31 zeros is reported as
     * an illegal state.
     */
    public int readUe() {
        int zeros = 0;
        while (readBits(1) == 0) {
            zeros++;
            if (zeros > 31) {
                ServiceFactory.throwIllegalState("ue(v)");
                return 0;
            }
        }
        if (zeros == 0) return 0;
        return ((1 << zeros) - 1) + readBits(zeros);
    }
    
    public void writeByte(int value) {
        ensureCapacity(1);
        buffer[position++] = (byte) value;
    }

    /**
     * Big-endian, as in writeInt: 0x1234 becomes 0x12 0x34.
     */
    public void writeShort(int value) {
        ensureCapacity(2);
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) value;
    }
    
    public void writeInt(int value) {
        ensureCapacity(4);
        buffer[position++] = (byte) (value >> 24);
        buffer[position++] = (byte) (value >> 16);
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) value;
    }
    
    /**
     * Low byte first, the little-endian order also used by writeDouble.
     */
    public void writeFloatBits(float value) {
        int bits = Float.floatToIntBits(value);
        ensureCapacity(4);
        buffer[position++] = (byte) bits;
        buffer[position++] = (byte) (bits >>> 8);
        buffer[position++] = (byte) (bits >>> 16);
        buffer[position++] = (byte) (bits >>> 24);
    }

    public void writeFloat(int fieldNumber, float value) {
        writeTag(fieldNumber, 5);  // wire type 5 для float
        writeFloatBits(value);
    }

    public void writeDouble(int fieldNumber, double value) {
        writeTag(fieldNumber, 1);  // wire type 1 для double
        long bits = Double.doubleToLongBits(value);
        ensureCapacity(8);
        for (int i = 0; i < 8; i++) {
            buffer[position++] = (byte) (bits >>> (i * 8));
        }
    }


    /**
     * Seven bits go in each byte, lowest group first, with 0x80 set on every byte but the last:
     * 300 becomes 0xAC 0x02. Ten bytes are reserved because the unsigned shift makes even negative
     * values end within ten groups.
     */
    public void writeVarint(long value) {
        ensureCapacity(10);
        while (true) {
            if ((value & ~0x7FL) == 0) {
                buffer[position++] = (byte) value;
                return;
            } else {
                buffer[position++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    public void writeTag(int fieldNumber, int wireType) {
        // The field number is shifted left 3 with the wire type in the low bits, so field 1 with
        // wire type 2 gives 0x0A.
        writeVarint(wireType | (long) fieldNumber << 3);
    }

    public void writeVarintField(int fieldNumber, long value) {
        writeTag(fieldNumber, 0);
        writeVarint(value);
    }

    public void writeString(int fieldNumber, String value) {
        // Null or empty strings write nothing, tag included.
        if (value == null || value.isEmpty()) return;
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeTag(fieldNumber, 2);
        writeVarint(bytes.length);
        ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    public void writeMessage(int fieldNumber, BitstreamWriter nestedWriter) {
        writeTag(fieldNumber, 2);
        // The length prefix is the nested writer's position, the number of bytes it has written.
        writeVarint(nestedWriter.position);
        ensureCapacity(nestedWriter.position);
        System.arraycopy(nestedWriter.buffer, 0, buffer, position, nestedWriter.position);
        position += nestedWriter.position;
    }
}
