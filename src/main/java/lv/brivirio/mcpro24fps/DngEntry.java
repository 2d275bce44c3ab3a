/*
 * Builds a single-image DNG in memory. build records each tag through the typed helpers (longs,
 * shorts, bytes, ascii and rationals), which encode little-endian values and append them to the
 * parallel entries and values lists. write then lays out the header, the IFD, the out-of-line
 * values and the pixel strip in one array. The order of the add calls is the IFD order, so build
 * must add tags in ascending number. Characteristics the camera does not report simply leave their
 * tags out, and each build uses a fresh instance because the lists only grow.
 */
package lv.brivirio.mcpro24fps;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.os.Build;
import android.util.Rational;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One RAW frame as a DNG file of the recording's archive: a little-endian TIFF with one IFD, the
 * frame's 16-bit pixels in one strip, the camera's colour filter, black and white levels and
 * colour matrix, the frame's neutral point, and the frame's metadata block (writeDngTags) as the
 * DNG private data.
 */
public final class DngEntry {
    /**
     * These are TIFF field type codes. TYPE_SIZES gives the bytes per element for each code, so
     * code 10 (SRATIONAL) takes 8 bytes, like RATIONAL.
     */
    private static final int BYTE = 1, ASCII = 2, SHORT = 3, LONG = 4, RATIONAL = 5, SRATIONAL = 10;
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8};

    /**
     * Holds one {tag, type, count} triple per IFD entry, with the encoded value at the same index
     * of values. A value's length must equal TYPE_SIZES[type] * count, because write sizes the
     * out-of-line area from the triple but copies the array.
     */
    private final List<int[]> entries = new ArrayList<>();
    private final List<byte[]> values = new ArrayList<>();

    /**
     * The DNG of a frame of width x height whose pixels (two bytes each, rows one after another) are
     * given; privateData is the frame's metadata block (null for none).
     */
    public static byte[] build(int width, int height, ByteBuffer pixels, CameraCharacteristics characteristics,
            CaptureResult result, ByteBuffer privateData) {
        DngEntry dng = new DngEntry();
        Integer arrangement = characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        // Only arrangements 0 to 3 can index the patterns table below; a missing or other value
        // writes no CFA tags.
        boolean cfa = arrangement != null && arrangement >= 0 && arrangement <= 3;
        dng.longs(254, 0);
        dng.longs(256, width);
        dng.longs(257, height);
        dng.shorts(258, 16);
        dng.shorts(259, 1);
        // 32803 is a colour filter array, 34892 linear raw (a monochrome or RGB sensor).
        dng.shorts(262, cfa ? 32803 : 34892);
        dng.ascii(271, Build.MANUFACTURER);
        dng.ascii(272, Build.MODEL);
        // StripOffsets starts as a zero placeholder, which write replaces with the real strip
        // position once the layout is known.
        dng.longs(273, 0);
        dng.shorts(274, 1);
        dng.shorts(277, 1);
        // Setting RowsPerStrip to the height, with StripByteCounts at two bytes per pixel, makes
        // the frame a single strip; for example, 4000 x 3000 gives 24,000,000 bytes.
        dng.longs(278, height);
        dng.longs(279, width * height * 2);
        dng.shorts(284, 1);
        if (cfa) {
            dng.shorts(33421, 2, 2);
            // RGGB, GRBG, GBRG and BGGR, with 0 red, 1 green and 2 blue.
            int[][] patterns = {{0, 1, 1, 2}, {1, 0, 2, 1}, {1, 2, 0, 1}, {2, 1, 1, 0}};
            dng.bytes(33422, BYTE, patterns[arrangement]);
        }
        dng.bytes(50706, BYTE, new int[]{1, 4, 0, 0});
        dng.bytes(50707, BYTE, new int[]{1, 1, 0, 0});
        dng.ascii(50708, Build.MANUFACTURER + " " + Build.MODEL);
        BlackLevelPattern black = characteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
        if (black != null) {
            dng.shorts(50713, 2, 2);
            // getOffsetForIndex takes column then row, so the four offsets go out row by row:
            // top-left, top-right, bottom-left, then bottom-right.
            dng.longs(50714, black.getOffsetForIndex(0, 0), black.getOffsetForIndex(1, 0), black.getOffsetForIndex(0, 1), black.getOffsetForIndex(1, 1));
        }
        Integer white = characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        if (white != null) {
            dng.longs(50717, white);
        }
        ColorSpaceTransform matrix = characteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
        if (matrix != null) {
            Rational[] elements = new Rational[9];
            for (int i = 0; i < 9; i++) {
                // getElement takes column then row, so i runs row-major; for example, i = 5 reads
                // column 2 of row 1.
                elements[i] = matrix.getElement(i % 3, i / 3);
            }
            dng.rationals(50721, SRATIONAL, elements);
        }
        Rational[] neutral = result == null ? null : result.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
        if (neutral != null) {
            dng.rationals(50728, RATIONAL, neutral);
        }
        if (privateData != null && privateData.remaining() > 0) {
            // The private data is a null-terminated creator name followed by the block's remaining
            // bytes. Reading through duplicate leaves the caller's buffer position where it was.
            byte[] creator = "mcpro24fps\0".getBytes(StandardCharsets.US_ASCII);
            byte[] data = new byte[creator.length + privateData.remaining()];
            System.arraycopy(creator, 0, data, 0, creator.length);
            privateData.duplicate().get(data, creator.length, privateData.remaining());
            dng.add(50740, BYTE, data.length, data);
        }
        return dng.write(pixels);
    }

    private void add(int tag, int type, int count, byte[] value) {
        entries.add(new int[]{tag, type, count});
        values.add(value);
    }

    private ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void longs(int tag, int... numbers) {
        ByteBuffer value = buffer(4 * numbers.length);
        for (int number : numbers) {
            value.putInt(number);
        }
        add(tag, LONG, numbers.length, value.array());
    }

    private void shorts(int tag, int... numbers) {
        ByteBuffer value = buffer(2 * numbers.length);
        for (int number : numbers) {
            value.putShort((short) number);
        }
        add(tag, SHORT, numbers.length, value.array());
    }

    private void bytes(int tag, int type, int[] numbers) {
        byte[] value = new byte[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            value[i] = (byte) numbers[i];
        }
        add(tag, type, numbers.length, value);
    }

    private void ascii(int tag, String text) {
        byte[] value = (text + "\0").getBytes(StandardCharsets.US_ASCII);
        add(tag, ASCII, value.length, value);
    }

    private void rationals(int tag, int type, Rational[] numbers) {
        ByteBuffer value = buffer(8 * numbers.length);
        for (Rational number : numbers) {
            value.putInt(number.getNumerator()).putInt(number.getDenominator());
        }
        add(tag, type, numbers.length, value.array());
    }

    /** The header, the IFD (entries in the order added, which is by tag), the values that do not fit an entry, then the strip. */
    private byte[] write(ByteBuffer pixels) {
        // The IFD needs two bytes for the entry count, twelve per entry and four for the next-IFD
        // offset. With 20 entries that is 246 bytes, so out-of-line values start at 8 + 246 = 254.
        int ifdSize = 2 + 12 * entries.size() + 4;
        int extra = 0;
        for (int i = 0; i < entries.size(); i++) {
            int size = TYPE_SIZES[entries.get(i)[1]] * entries.get(i)[2];
            // Values of four bytes or less sit inside the entry. Longer values go after the IFD,
            // padded to an even length, so a 7-byte ASCII string takes 8 bytes.
            if (size > 4) {
                extra += size + (size & 1);
            }
        }
        int stripOffset = 8 + ifdSize + extra;
        ByteBuffer out = buffer(stripOffset + pixels.remaining());
        // The header is "II" for little-endian, then the magic number 42, then the IFD offset 8,
        // which falls right after the header.
        out.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        out.putShort((short) entries.size());
        int valueOffset = 8 + ifdSize;
        for (int i = 0; i < entries.size(); i++) {
            int[] entry = entries.get(i);
            // Tag 273 gets the strip offset computed above in place of its placeholder, and its
            // four bytes stay inline.
            byte[] value = entry[0] == 273 ? buffer(4).putInt(stripOffset).array() : values.get(i);
            out.putShort((short) entry[0]).putShort((short) entry[1]).putInt(entry[2]);
            if (value.length > 4) {
                // The entry holds the value's offset; the value is written there, and the position
                // is restored so the next entry follows in the IFD.
                out.putInt(valueOffset);
                int position = out.position();
                out.position(valueOffset);
                out.put(value);
                out.position(position);
                valueOffset += value.length + (value.length & 1);
            } else {
                out.put(value);
                // Short inline values are left-justified and zero-padded to the four-byte field.
                for (int pad = value.length; pad < 4; pad++) {
                    out.put((byte) 0);
                }
            }
        }
        // A zero next-IFD offset marks this IFD as the only one.
        out.putInt(0);
        out.position(stripOffset);
        // The allocated buffer starts zero-filled, so padding bytes need no writes, and duplicate
        // copies the pixels without moving the caller's position.
        out.put(pixels.duplicate());
        return out.array();
    }
}
