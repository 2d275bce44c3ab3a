// Stands in for the rawplayer library's player calls (RawPlayerNative): opens a RAW archive with RawArchive, times its frames by the frame rate, reads its WAV entry's PCM, reads a .cube LUT's size and rows; no decoder or GL renderer, so a frame is shown as a plain picture.
package lv.brivirio.rawplayer;

import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RawPlayerNative.class, callNativeMethodsByDefault = true)
public class ShadowRawPlayerNative {

    static final Map<Long, RawArchive> open = new ConcurrentHashMap<>();
    static final AtomicLong nextHandle = new AtomicLong(1);
    static volatile String lastError;

    static RawArchive archive(long s) {
        RawArchive a = open.get(s);
        if (a == null) throw new IllegalStateException("no open archive " + s);
        return a;
    }

    @Implementation
    public static long openEx(int fd, double[] rotN) {
        try {
            RawArchive a = RawArchive.open(fd);
            long handle = nextHandle.getAndIncrement();
            open.put(handle, a);
            if (rotN != null && rotN.length > 0) rotN[0] = 1.0;
            return handle;
        } catch (IOException e) {
            lastError = e.getMessage();
            return 0;
        }
    }

    @Implementation
    public static String lastError() {
        return lastError;
    }

    @Implementation
    public static String info(long s) {
        return archive(s).info().toString();
    }

    @Implementation
    public static double pts(long s, int frame) {
        return archive(s).pts(frame);
    }

    @Implementation
    public static int frameAt(long s, double pts) {
        return archive(s).frameAt(pts);
    }

    /** The frame to decode next: a plain picture needs no decoding. */
    @Implementation
    public static void want(long s, int frame) {
        archive(s);
    }

    /** The look (EV, tone, headroom), the white balance and the warp change a developed picture; a plain one stays as it is. */
    @Implementation
    public static void setLook(long s, float rg, int day, float cap) {
        archive(s);
    }

    @Implementation
    public static void setWb(long s, boolean onOff, double kT, double u) {
        archive(s);
    }

    @Implementation
    public static void setWarp(long s, boolean onOff) {
        archive(s);
    }

    @Implementation
    public static void glRelease(long s) {
    }

    @Implementation
    public static void setCacheDir(String dir) {
    }

    @Implementation
    public static String entryName(long s, int fr) {
        RawArchive a = archive(s);
        return a.frames.get(Math.max(0, Math.min(a.frames.size() - 1, fr))).name;
    }

    /** PCM bytes of the file from a position (audio kind 1). */
    @Implementation
    public static int readAt(long s, long pos, ByteBuffer dst, int cap) {
        RawArchive a = archive(s);
        try {
            int n = (int) Math.max(0, Math.min(cap, a.file.length() - pos));
            if (n == 0) return 0;
            dst.put(a.readAt(pos, n));
            return n;
        } catch (IOException e) {
            lastError = e.getMessage();
            return -1;
        }
    }

    /** Frames of the inflated PCM from a frame position (audio kind 4). */
    @Implementation
    public static int audioRead(long s, long pos, ByteBuffer dst, int cap) {
        RawArchive a = archive(s);
        byte[] pcm = a.inflatedAudio;
        if (pcm == null) return -1;
        long from = pos * a.audioBlockAlign;
        int frames = (int) Math.max(0, Math.min(cap, (pcm.length - from) / a.audioBlockAlign));
        dst.put(pcm, (int) from, frames * a.audioBlockAlign);
        return frames;
    }

    /** Without an HDR output the profile asked for is the one applied. */
    @Implementation
    public static int setProfile(long s, int prof) {
        archive(s);
        return prof;
    }

    /** 0 when the window takes the data space: a valid surface. */
    @Implementation
    public static int setDataSpace(Surface surf, int mode) {
        return surf != null && surf.isValid() ? 0 : -22;
    }

    /** No GL program to build: null, no error. */
    @Implementation
    public static String glInit(long s) {
        archive(s);
        return null;
    }

    /** Shows a frame (the plain picture): it becomes the one on screen. */
    @Implementation
    public static int render(long s, int tex, int w, int h, int align) {
        RawArchive a = archive(s);
        if (tex < 0 || tex >= a.frames.size()) return -1;
        a.shown = tex;
        return 1;
    }

    @Implementation
    public static int shown(long s) {
        return archive(s).shown;
    }

    @Implementation
    public static String stats(long s) {
        RawArchive a = archive(s);
        return "frame " + a.shown + " / " + a.frames.size();
    }

    @Implementation
    public static void close(long s) {
        RawArchive a = open.remove(s);
        if (a != null) a.close();
        lutOf.remove(s);
    }

    /** 3D LUTs read by lutParse, by handle: their LUT_3D_SIZE. */
    static final Map<Long, Integer> luts = new ConcurrentHashMap<>();
    /** The LUT attached to an open archive and whether it is on. */
    static final Map<Long, Long> lutOf = new ConcurrentHashMap<>();
    static final Map<Long, Boolean> lutOn = new ConcurrentHashMap<>();

    /** A .cube text: LUT_3D_SIZE n and n³ rows of three numbers; anything else is refused with its reason in nmOut[0]. */
    @Implementation
    public static long lutParse(byte[] d, String[] nmOut) {
        int size = 0;
        int rows = 0;
        for (String line : new String(d, java.nio.charset.StandardCharsets.US_ASCII).split("\r?\n")) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            String[] f = t.split("\\s+");
            try {
                if (f[0].equals("LUT_3D_SIZE")) size = Integer.parseInt(f[1]);
                else if (Character.isLetter(f[0].charAt(0))) continue;
                else if (f.length == 3) {
                    for (String v : f) Float.parseFloat(v);
                    rows++;
                } else throw new NumberFormatException(t);
            } catch (RuntimeException e) {
                nmOut[0] = "bad line: " + t;
                return 0;
            }
        }
        if (size < 2 || rows != size * size * size) {
            nmOut[0] = "LUT_3D_SIZE " + size + ", " + rows + " rows";
            return 0;
        }
        long h = nextHandle.getAndIncrement();
        luts.put(h, size);
        return h;
    }

    @Implementation
    public static void lutAttach(long s, long h) {
        archive(s);
        if (!luts.containsKey(h)) throw new IllegalStateException("no LUT " + h);
        lutOf.put(s, h);
    }

    @Implementation
    public static void enableLut(long s, boolean x) {
        archive(s);
        lutOn.put(s, x);
    }

    @Implementation
    public static void lutFree(long h) {
        luts.remove(h);
    }
}
