// Stands in for native-muxer-lib (NativeMuxer) as the metadata job and the file list call it: an edit writes the output from the input, byte for byte (no muxer is rebuilt, so the boxes are not rewritten); a file's media info is read from its MP4 boxes, and its first frame is a plain picture of the video's size (no decoder).
package lv.brivirio.mcpro24fps;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMuxer.class, callNativeMethodsByDefault = true)
public class ShadowNativeMuxer {

    static boolean copy(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The library's own logging, set as the class loads; the stand-in logs nothing. */
    @Implementation
    public static void setVerboseLog(boolean enabled) {
    }

    @Implementation
    public static boolean editMetadata(String path, String tempPath, int primaries, int transfer, int matrix,
            int range, boolean hasColor, int rotation, String location, int parH, int parV, boolean hasTimecode,
            int timecodeRate, boolean dropFrame, short hours, byte minutes, byte seconds, byte frames,
            long creationTime, int width, int height, String[] keys, String[] values, byte[] gyroHeader,
            String title, int chroma, int spsRange, int flags) {
        return copy(path, tempPath);
    }

    @Implementation
    public static boolean editMetadataFd(int inFd, int outFd, int primaries, int transfer, int matrix,
            int range, boolean hasColor, int rotation, String location, int parH, int parV, boolean hasTimecode,
            int timecodeRate, boolean dropFrame, short hours, byte minutes, byte seconds, byte frames,
            long creationTime, int width, int height, String[] keys, String[] values, byte[] gyroHeader,
            String title, int chroma, int spsRange, int flags) {
        return copy("/proc/self/fd/" + inFd, "/proc/self/fd/" + outFd);
    }

    /** The video's size, read by getMediaInfo; null when the file has no video track. */
    @Implementation
    public static byte[] getFirstVideoFrame(int flags) {
        long[] info = getMediaInfo(flags);
        if (info == null || info[NativeMuxer.INFO_WIDTH] <= 0 || info[NativeMuxer.INFO_HEIGHT] <= 0) return null;
        Bitmap frame = Bitmap.createBitmap((int) info[NativeMuxer.INFO_WIDTH], (int) info[NativeMuxer.INFO_HEIGHT], Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The INFO_ fields of an MP4/MOV from its moov box; null when it has none. */
    @Implementation
    public static long[] getMediaInfo(int fileFlags) {
        try (RandomAccessFile file = new RandomAccessFile("/proc/self/fd/" + fileFlags, "r")) {
            long[] info = new long[26];
            info[NativeMuxer.INFO_FILE_SIZE] = file.length();
            for (long pos = 0; pos + 8 <= file.length(); ) {
                file.seek(pos);
                long size = file.readInt() & 0xFFFFFFFFL;
                int type = file.readInt();
                int header = 8;
                if (size == 1) { size = file.readLong(); header = 16; }
                else if (size == 0) size = file.length() - pos;
                if (size < header) return null;
                if (type == 0x6d6f6f76) { // moov
                    byte[] moov = new byte[(int) (size - header)];
                    file.readFully(moov);
                    readMoov(ByteBuffer.wrap(moov), info);
                    return info;
                }
                pos += size;
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Calls back each child box (type, payload start, end) of the range. */
    interface Boxes { void box(int type, int from, int to); }

    static void boxes(ByteBuffer b, int from, int to, Boxes each) {
        for (int at = from; at + 8 <= to; ) {
            int size = b.getInt(at);
            if (size < 8 || at + size > to) return;
            each.box(b.getInt(at + 4), at + 8, at + size);
            at += size;
        }
    }

    static void readMoov(ByteBuffer b, long[] info) {
        boxes(b, 0, b.limit(), (type, from, to) -> {
            if (type == 0x6d766864) { // mvhd
                boolean v1 = b.get(from) == 1;
                long scale = b.getInt(from + (v1 ? 20 : 12)) & 0xFFFFFFFFL;
                long duration = v1 ? b.getLong(from + 24) : b.getInt(from + 16) & 0xFFFFFFFFL;
                if (scale > 0) info[NativeMuxer.INFO_DURATION_MS] = duration * 1000 / scale;
            } else if (type == 0x7472616b) { // trak
                readTrak(b, from, to, info);
            }
        });
    }

    static void readTrak(ByteBuffer b, int from, int to, long[] info) {
        long[] tkhd = new long[3];
        long[] track = new long[3]; // handler, timescale, samples
        int[] stsd = new int[2];
        boxes(b, from, to, (type, f, t) -> {
            if (type == 0x746b6864) { // tkhd: the matrix's turn and the display size
                int m = f + (b.get(f) == 1 ? 52 : 40);
                int a = b.getInt(m), c = b.getInt(m + 4);
                tkhd[0] = a > 0 ? 0 : a < 0 ? 180 : c > 0 ? 90 : 270;
                tkhd[1] = b.getInt(m + 36) >>> 16;
                tkhd[2] = b.getInt(m + 40) >>> 16;
            } else if (type == 0x6d646961) { // mdia
                boxes(b, f, t, (mt, mf, mto) -> {
                    if (mt == 0x6d646864) track[1] = b.getInt(mf + (b.get(mf) == 1 ? 20 : 12)) & 0xFFFFFFFFL; // mdhd
                    else if (mt == 0x68646c72) track[0] = b.getInt(mf + 8); // hdlr
                    else if (mt == 0x6d696e66) boxes(b, mf, mto, (it, inf, ito) -> { // minf
                        if (it == 0x7374626c) boxes(b, inf, ito, (st, sf, sto) -> { // stbl
                            if (st == 0x73747364) { stsd[0] = sf + 8; stsd[1] = sto; } // stsd's first entry
                            else if (st == 0x7374737a) track[2] = b.getInt(sf + 8) & 0xFFFFFFFFL; // stsz
                        });
                    });
                });
            }
        });
        int entry = stsd[0];
        if (entry == 0 || entry + 8 > stsd[1]) return;
        int codec = b.getInt(entry + 4);
        if (track[0] == 0x76696465) { // vide
            info[NativeMuxer.INFO_VIDEO_CODEC] = codec;
            info[NativeMuxer.INFO_WIDTH] = tkhd[1] > 0 ? tkhd[1] : b.getShort(entry + 32) & 0xFFFF;
            info[NativeMuxer.INFO_HEIGHT] = tkhd[2] > 0 ? tkhd[2] : b.getShort(entry + 34) & 0xFFFF;
            info[NativeMuxer.INFO_ROTATION] = tkhd[0];
            info[NativeMuxer.INFO_VIDEO_TIMESCALE] = track[1];
            info[NativeMuxer.INFO_FRAME_COUNT] = track[2];
            int end = entry + (b.getInt(entry) & 0x7FFFFFFF);
            boxes(b, entry + 86, Math.min(end, stsd[1]), (type, f, t) -> {
                if (type == 0x636f6c72 && b.getInt(f) == 0x6e636c78) { // colr nclx
                    info[NativeMuxer.INFO_PRIMARIES] = b.getShort(f + 4) & 0xFFFF;
                    info[NativeMuxer.INFO_TRANSFER] = b.getShort(f + 6) & 0xFFFF;
                    info[NativeMuxer.INFO_MATRIX] = b.getShort(f + 8) & 0xFFFF;
                    info[NativeMuxer.INFO_RANGE] = (b.get(f + 10) & 0x80) != 0 ? 1 : 0;
                } else if (type == 0x70617370) { // pasp
                    info[NativeMuxer.INFO_PAR_H] = b.getInt(f);
                    info[NativeMuxer.INFO_PAR_V] = b.getInt(f + 4);
                }
            });
        } else if (track[0] == 0x736f756e) { // soun
            info[NativeMuxer.INFO_AUDIO_CODEC] = codec;
            info[NativeMuxer.INFO_AUDIO_CH] = b.getShort(entry + 24) & 0xFFFF;
            info[NativeMuxer.INFO_AUDIO_BPS] = b.getShort(entry + 26) & 0xFFFF;
            info[NativeMuxer.INFO_AUDIO_RATE] = b.getInt(entry + 32) >>> 16;
        } else if (track[0] == 0x746d6364) { // tmcd
            info[NativeMuxer.INFO_HAS_TIMECODE] = 1;
        }
    }
}
