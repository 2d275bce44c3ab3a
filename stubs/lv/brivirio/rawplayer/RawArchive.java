// Stands in for the rawplayer library's reader of a RAW archive (used by its stand-ins): the ZIP's DNG entries in name order, the first frame's size and frame rate from its TIFF tags, and the WAV entry's PCM.
package lv.brivirio.rawplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opening a descriptor does all the reading in the constructor. The ZIP end record, or its ZIP64
 * locator, leads to the central directory, whose entries give names, methods, sizes and data
 * offsets. Entries whose names end in .dng, checked without case, become the frames, sorted by
 * name, and the first .wav entry is kept. The first frame's IFDs, SubIFDs included, set width,
 * height and fps, and the WAV chunks set the audio fields. Every read goes through readAt, which
 * locks the file so that each seek stays paired with its read.
 */
final class RawArchive {

    /** One ZIP entry: name, method (0 stored, 8 deflated), sizes and where its data starts in the file. */
    static final class Entry {
        String name;
        int method;
        long compressedSize;
        long size;
        long dataOffset;
    }

    final RandomAccessFile file;
    final List<Entry> frames = new ArrayList<>();
    Entry wav;
    int width;
    int height;
    double fps;
    /** 0 without audio, 1 for PCM stored in the file at audioOffset, 4 for PCM the reader inflates. */
    int audioKind;
    long audioOffset;
    long audioSize;
    int audioFormat;
    int audioChannels;
    int audioRate;
    int audioBits;
    int audioBlockAlign;
    byte[] inflatedAudio;
    /** The frame the renderer showed last. */
    volatile int shown = -1;

    /** Reads the archive behind a descriptor; an IOException says why it is not one. */
    static RawArchive open(int fd) throws IOException {
        RandomAccessFile file = new RandomAccessFile("/proc/self/fd/" + fd, "r");
        try {
            return new RawArchive(file);
        } catch (IOException | RuntimeException e) {
            file.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
        }
    }

    RawArchive(RandomAccessFile file) throws IOException {
        this.file = file;
        for (Entry e : entries()) {
            String lower = e.name.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".dng")) frames.add(e);
            else if (lower.endsWith(".wav") && wav == null) wav = e;
        }
        if (frames.isEmpty()) throw new IOException("no DNG entries");
        frames.sort(Comparator.comparing(e -> e.name));
        readTiff(read(frames.get(0), Integer.MAX_VALUE));
        if (width <= 0 || height <= 0) throw new IOException("no frame size in " + frames.get(0).name);
        if (wav != null) readWav();
    }

    void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    /** The central directory's entries (ZIP64 included). */
    List<Entry> entries() throws IOException {
        long length = file.length();
        int tail = (int) Math.min(length, 65557);
        byte[] end = new byte[tail];
        file.seek(length - tail);
        file.readFully(end);
        ByteBuffer b = ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (b.getInt(i) == 0x06054b50) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) throw new IOException("not a ZIP archive");
        long count = b.getShort(eocd + 10) & 0xFFFF;
        long cdOffset = b.getInt(eocd + 16) & 0xFFFFFFFFL;
        if (cdOffset == 0xFFFFFFFFL && eocd >= 20 && b.getInt(eocd - 20) == 0x07064b50) {
            ByteBuffer z = ByteBuffer.wrap(readAt(b.getLong(eocd - 12), 56)).order(ByteOrder.LITTLE_ENDIAN);
            count = z.getLong(32);
            cdOffset = z.getLong(48);
        }
        List<Entry> list = new ArrayList<>();
        long pos = cdOffset;
        for (long n = 0; n < count; n++) {
            ByteBuffer h = ByteBuffer.wrap(readAt(pos, 46)).order(ByteOrder.LITTLE_ENDIAN);
            if (h.getInt(0) != 0x02014b50) throw new IOException("bad central directory");
            int nameLength = h.getShort(28) & 0xFFFF;
            int extraLength = h.getShort(30) & 0xFFFF;
            int commentLength = h.getShort(32) & 0xFFFF;
            byte[] rest = readAt(pos + 46, nameLength + extraLength);
            Entry e = new Entry();
            e.name = new String(rest, 0, nameLength, java.nio.charset.StandardCharsets.UTF_8);
            e.method = h.getShort(10) & 0xFFFF;
            e.compressedSize = h.getInt(20) & 0xFFFFFFFFL;
            e.size = h.getInt(24) & 0xFFFFFFFFL;
            long local = h.getInt(42) & 0xFFFFFFFFL;
            // ZIP64 extra field: the sizes and offset that overflowed, in this order.
            ByteBuffer x = ByteBuffer.wrap(rest, nameLength, extraLength).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = nameLength; i + 4 <= nameLength + extraLength; ) {
                int id = x.getShort(i) & 0xFFFF;
                int len = x.getShort(i + 2) & 0xFFFF;
                if (id == 1) {
                    int at = i + 4;
                    if (e.size == 0xFFFFFFFFL) { e.size = x.getLong(at); at += 8; }
                    if (e.compressedSize == 0xFFFFFFFFL) { e.compressedSize = x.getLong(at); at += 8; }
                    if (local == 0xFFFFFFFFL) local = x.getLong(at);
                }
                i += 4 + len;
            }
            ByteBuffer l = ByteBuffer.wrap(readAt(local, 30)).order(ByteOrder.LITTLE_ENDIAN);
            e.dataOffset = local + 30 + (l.getShort(26) & 0xFFFF) + (l.getShort(28) & 0xFFFF);
            list.add(e);
            pos += 46 + nameLength + extraLength + commentLength;
        }
        return list;
    }

    byte[] readAt(long pos, int n) throws IOException {
        byte[] out = new byte[n];
        synchronized (file) {
            file.seek(pos);
            file.readFully(out);
        }
        return out;
    }

    /** Up to max bytes of an entry's content, inflated when it is deflated. */
    byte[] read(Entry e, int max) throws IOException {
        if (e.method == 0) return readAt(e.dataOffset, (int) Math.min(e.size, max));
        InputStream in = new InflaterInputStream(new java.io.ByteArrayInputStream(readAt(e.dataOffset, (int) e.compressedSize)), new Inflater(true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while (out.size() < max && (n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The full-resolution image's size (NewSubFileType 0 in IFD0 or a SubIFD) and the CinemaDNG FrameRate tag. */
    void readTiff(byte[] d) throws IOException {
        if (d.length < 8) throw new IOException("short DNG");
        ByteBuffer b = ByteBuffer.wrap(d).order(d[0] == 'M' ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        List<Integer> ifds = new ArrayList<>();
        ifds.add(b.getInt(4));
        for (int k = 0; k < ifds.size(); k++) {
            int ifd = ifds.get(k);
            if (ifd <= 0 || ifd + 2 > d.length) continue;
            int n = b.getShort(ifd) & 0xFFFF;
            int type = -1, w = 0, h = 0;
            for (int i = 0; i < n; i++) {
                int at = ifd + 2 + 12 * i;
                int tag = b.getShort(at) & 0xFFFF;
                int kind = b.getShort(at + 2) & 0xFFFF;
                int count = b.getInt(at + 4);
                int value = kind == 3 ? b.getShort(at + 8) & 0xFFFF : b.getInt(at + 8);
                if (tag == 254) type = value;
                else if (tag == 256) w = value;
                else if (tag == 257) h = value;
                else if (tag == 330) {
                    for (int s = 0; s < count; s++) ifds.add(count == 1 ? value : b.getInt(value + 4 * s));
                } else if (tag == 51044 && k == 0 && b.getInt(value + 4) != 0) {
                    fps = (double) b.getInt(value) / b.getInt(value + 4);
                }
            }
            if ((type == 0 || type == -1) && w > 0 && h > 0 && (width == 0 || type == 0)) {
                width = w;
                height = h;
                if (type == 0) break;
            }
        }
        // Without a FrameRate tag the 24 fps that the exports assume.
        if (fps <= 0) fps = 24.0;
    }

    /** The WAV entry's format and where its data chunk lies. */
    void readWav() throws IOException {
        byte[] head = read(wav, 1 << 20);
        ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        if (head.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return;
        for (int at = 12; at + 8 <= head.length; ) {
            int id = b.getInt(at);
            long len = b.getInt(at + 4) & 0xFFFFFFFFL;
            if (id == 0x20746d66) { // "fmt "
                audioFormat = b.getShort(at + 8) & 0xFFFF;
                audioChannels = b.getShort(at + 10) & 0xFFFF;
                audioRate = b.getInt(at + 12);
                audioBlockAlign = b.getShort(at + 20) & 0xFFFF;
                audioBits = b.getShort(at + 22) & 0xFFFF;
                // WAVE_FORMAT_EXTENSIBLE names the format in its sub-format GUID.
                if (audioFormat == 0xFFFE && len >= 26) audioFormat = b.getShort(at + 32) & 0xFFFF;
            } else if (id == 0x61746164) { // "data"
                if (audioBlockAlign <= 0 || audioRate <= 0) return;
                audioSize = Math.min(len, wav.size - at - 8);
                if (wav.method == 0) {
                    audioKind = 1;
                    audioOffset = wav.dataOffset + at + 8;
                } else {
                    audioKind = 4;
                    byte[] all = read(wav, Integer.MAX_VALUE);
                    inflatedAudio = java.util.Arrays.copyOfRange(all, at + 8, (int) Math.min(all.length, at + 8 + audioSize));
                }
                return;
            }
            at += 8 + len + (len & 1);
        }
    }

    /** The frame shown at a time: the last whose start is not after it. */
    int frameAt(double seconds) {
        int frame = (int) Math.floor(seconds * fps + 1e-6);
        return Math.max(0, Math.min(frames.size() - 1, frame));
    }

    double pts(int frame) {
        return frame / fps;
    }

    /** The summary both the player and the file list read. */
    JSONObject info() {
        JSONObject o = new JSONObject();
        try {
            o.put("ok", 1);
            o.put("frames", frames.size());
            o.put("width", width);
            o.put("height", height);
            o.put("fps", fps);
            if (audioKind != 0) {
                o.put("audio", audioKind == 1 ? "WAV" : "PCM");
                o.put("audioKind", audioKind);
                o.put("audioOffset", audioOffset);
                o.put("audioSize", audioSize);
                o.put("audioFormat", audioFormat);
                o.put("audioFloat", audioFormat == 3 ? 1 : 0);
                o.put("audioChannels", audioChannels);
                o.put("audioRate", audioRate);
                o.put("audioBits", audioBits);
                o.put("audioBlockAlign", audioBlockAlign);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }

    static String error(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("ok", 0);
            o.put("err", message);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
