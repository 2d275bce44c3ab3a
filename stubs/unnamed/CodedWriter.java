// Stands in for protobuf's CodedOutputStream: writes field tags as varints into a growing byte buffer.
package unnamed;

import java.io.ByteArrayOutputStream;

public class CodedWriter {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /** The schema-side writer that nested messages are written through. */
    public CompositeHelper writer;

    public void writeTag(int fieldNumber, int wireType) {
        writeVarint((fieldNumber << 3) | wireType);
    }

    public void writeVarint(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    /** Bytes a varint of value takes; a negative value takes ten. */
    public static int varintSize(int value) {
        if (value < 0) return 10;
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int tagSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /** Bytes a length-delimited bytes field takes: tag, length and the bytes. */
    public static int bytesFieldSize(int fieldNumber, ByteStringWrapper value) {
        return tagSize(fieldNumber) + varintSize(value.size()) + value.size();
    }
}
