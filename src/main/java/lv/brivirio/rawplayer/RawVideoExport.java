/*
 * Converts an opened RAW clip into a hardware-encoded video file through Android MediaCodec, with
 * native calls doing decoding, development and drawing. exportFile opens a native handle from a
 * file descriptor and the options. It then calls runExport, which picks an encoder, builds its
 * MediaFormat with buildFormat and checks free space. runExport then develops each output slot and
 * feeds it to the encoder either through an EGL input surface or by filling codec input buffers in
 * NV12 or P010 via queueNv12Input and queueP010Input. A VideoOutThread drains the encoder into the
 * ExportSession, which also takes audio, gyro and a metadata Bundle from buildMetadataBundle. A
 * JSON info object gathers diagnostics from every stage and returns in the ExportResult with a
 * code, 0 on success and negative on failure; cancel() may run on another thread while the native
 * handle is published under the instance lock.
 */
package lv.brivirio.rawplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioExportTrack;
import unnamed.BillingHelper;
import unnamed.CodecProfileLevelInfo;
import unnamed.ConvManager;
import unnamed.EglHelper;
import unnamed.EncodeOptions;
import unnamed.EncodeParams;
import unnamed.EncoderInfo;
import unnamed.ExportJob;
import unnamed.ExportResult;
import unnamed.ExportSession;
import unnamed.ExportTarget;
import unnamed.FileNameUtils;
import unnamed.GyroExtractor;
import unnamed.LevelChoice;
import unnamed.MediaFormatApi29;
import unnamed.Mp4Muxer;
import unnamed.NoSpaceException;
import unnamed.P010Layout;
import unnamed.SettingsStore;
import unnamed.StringBuilderUtil;
import unnamed.TextUtil;
import unnamed.CodecProbeResult;
import unnamed.VideoOutThread;

public final class RawVideoExport {

    public static volatile long lastFrameIndex = -1L;

    /**
     * When set together with rights and no crop, runExport throws away the encoder it found so
     * that the no-encoder path runs.
     */
    public static volatile boolean debugMode;

    public static final boolean DEBUG_LOCAL_FILE = false;

    /**
     * Evaluated once when the class loads; probeFile, checkRights and exportFile test it before
     * reaching native code and return null, false or code -20 when it is false.
     */
    public static final boolean supported = RawThumbnails.isSupported();

    /**
     * Process-wide switches read during export: minMasteringLuminance replaces the
     * minimum-luminance entry of the HDR static info when it is 0 or more; bitrateModeOverride
     * forces a bitrate-mode when non-negative or hands the format to MediaFormatApi29 when -2 on
     * API 29+; vbrMode 0 skips the CBR probe and 2 asks the probe to try VBR; a non-zero probeFlag
     * makes the probe's last argument true even with rights.
     */
    public static volatile int minMasteringLuminance = -1;
    public static volatile int bitrateModeOverride = -1;
    public static volatile int vbrMode = -1;
    public static volatile int probeFlag = -1;

    /**
     * Set by cancel() from any thread and polled between frames and while waiting for encoder
     * input buffers.
     */
    public volatile boolean cancelled;
    /**
     * Native handle of the clip being exported, or 0 when none is open; it is read and written
     * under this object's lock so cancel() and the close in exportFile do not overlap.
     */
    public long nativeHandle;
    /**
     * Direct fallback buffer for P010 frames when nativeDrawP010 cannot write into the codec's own
     * buffer; it grows only when a layout needs more bytes and is reused for later frames.
     */
    public ByteBuffer p010Scratch;
    /**
     * Capacity of the first P010 input buffer of a run; runExport resets it to -1, and it is
     * reported only when it is 0 or more.
     */
    public int p010Capacity;
    /**
     * Plane layout of the first NV12 frame queued in a run, kept for the diagnostics; runExport
     * clears it before each export.
     */
    public JSONObject nv12Layout;

    /**
     * Builds the encoder MediaFormat: colour input kind, bitrate and bitrate mode, frame rate, a
     * one-second keyframe interval without B-frames, the profile with the lowest sufficient level,
     * and the colour description with optional HDR static info. As a side effect it resets
     * enc.levelChoice and sets it only when a level is written, so runExport reads it afterwards
     * for reporting. cbr forces bitrate-mode 2, "cbr" in runExport's name table; otherwise mode 1,
     * "vbr", is requested only when the encoder reports support for it, and the codec default
     * stays if not.
     */
    public static MediaFormat buildFormat(EncoderInfo enc, int width, int height, double fps, int bitrate,
            int profile, boolean cbr) {
        MediaFormat format = MediaFormat.createVideoFormat(enc.mime, width, height);
        int inputKind = enc.inputFormat;
        // Input kinds 4 and 5, the kinds runExport feeds through codec buffers, each get their own
        // colour-format value; every other kind gets the third value and is fed through the input
        // surface.
        format.setInteger("color-format", inputKind == 4 ? 2141391882 : inputKind == 5 ? 21 : 2130708361);
        format.setInteger("bitrate", bitrate);
        MediaCodecInfo.EncoderCapabilities encoderCaps = enc.capabilities.getEncoderCapabilities();
        if (cbr) {
            format.setInteger("bitrate-mode", 2);
        } else if (encoderCaps != null && encoderCaps.isBitrateModeSupported(1)) {
            format.setInteger("bitrate-mode", 1);
        }
        // Whole frame rates go in as integers and fractional ones as floats: 30.0 becomes 30,
        // while 30000/1001 ≈ 29.97 stays a float. The 1e-9 tolerance absorbs rounding left by the
        // num/den division.
        if (Math.abs(fps - Math.rint(fps)) < 1e-09) {
            format.setInteger("frame-rate", (int) Math.rint(fps));
        } else {
            format.setFloat("frame-rate", (float) fps);
        }
        format.setInteger("i-frame-interval", 1);
        format.setInteger("max-bframes", 0);
        // Cleared first so that a choice left from an earlier call on the same EncoderInfo cannot
        // survive when no level ends up being set.
        enc.levelChoice = null;
        // A negative profile means none was chosen, and then neither profile nor level is written;
        // a maxLevel of 0 skips only the level.
        if (enc.profile >= 0) {
            format.setInteger("profile", enc.profile);
            if (enc.maxLevel > 0) {
                String mime = enc.mime;
                int codecProfile = enc.profile;
                // Two passes collect the levels the encoder declares for this profile into an
                // array of exact size; when none match, count is 0, maxLevel stays 0 and no level
                // is set.
                int count = 0;
                for (MediaCodecInfo.CodecProfileLevel pl : enc.capabilities.profileLevels) {
                    if (pl.profile == enc.profile) count++;
                }
                int[] levels = new int[count];
                int n = 0;
                for (MediaCodecInfo.CodecProfileLevel pl : enc.capabilities.profileLevels) {
                    if (pl.profile == enc.profile) {
                        levels[n] = pl.level;
                        n++;
                    }
                }
                long bps = bitrate;
                LevelChoice choice = new LevelChoice();
                int maxLevel = 0;
                for (int idx = 0; idx < count; idx++) {
                    maxLevel = Math.max(maxLevel, levels[idx]);
                }
                // pick the lowest declared level whose limits fit size, rate and bitrate
                levelSearch: {
                    if (maxLevel > 0) {
                        long longWidth = width;
                        long longHeight = height;
                        long pixels = longWidth * longHeight;
                        double pixelRate = pixels * fps;
                        // AVC limits are checked in 16x16 macroblocks, rounding each side up:
                        // 1920x1080 gives 120x68 = 8160 macroblocks, and at 30 fps a rate of
                        // 244800 per second. The bitrate column is scaled by a factor taken from
                        // the profile, which is 1.0 unless the profile is 8, 16, 32 or 64.
                        if ("video/avc".equals(mime)) {
                            double factor = codecProfile == 8 ? 1.25 : codecProfile == 16 ? 3.0
                                    : codecProfile != 32 && codecProfile != 64 ? 1.0 : 4.0;
                            long mbW = (width + 15) / 16;
                            long mbH = (height + 15) / 16;
                            long mbs = mbW * mbH;
                            double mbRate = mbs * fps;
                            for (int row = 0; row < 20; row++) {
                                long[] lv = LevelChoice.avcLevels[row];
                                // Rows are scanned in table order, and the scan ends at the first
                                // row above the encoder's declared maximum, so only levels up to
                                // that maximum can be picked.
                                if (lv[0] > maxLevel) break;
                                // Each side may not exceed sqrt(8 x the frame-size limit). A limit
                                // of 8192 macroblocks therefore caps a side at 256 macroblocks, so
                                // a very thin frame is rejected even when its area fits.
                                double side = Math.sqrt(lv[3] * 8.0);
                                if (mbs <= lv[3] && mbW <= side && mbH <= side && mbRate <= lv[2]
                                        && bps <= lv[4] * 1000L * factor) {
                                    choice.level = (int) lv[0];
                                    // Name code 9 gets the label "1b"; every other code is named
                                    // through levelName.
                                    choice.name = lv[1] == 9L ? "1b" : LevelChoice.levelName(lv[1]);
                                    break levelSearch;
                                }
                            }
                        } else if ("video/hevc".equals(mime)) {
                            // The tier is read from the bit position of the largest declared
                            // level. An odd position, such as a highest bit at position 3, counts
                            // as high tier, and an even position counts as main tier.
                            boolean highTier = (Integer.numberOfTrailingZeros(Integer.highestOneBit(maxLevel)) & 1) == 1;
                            for (int row = 0; row < 13; row++) {
                                long[] lv = LevelChoice.hevcLevels[row];
                                if (lv[0] > (long) maxLevel) break;
                                // Same per-side bound as for AVC, here applied to pixels instead
                                // of macroblocks.
                                double side = Math.sqrt(lv[2] * 8.0);
                                if (pixels <= lv[2] && !(width > side) && !(height > side) && !(pixelRate > lv[3])) {
                                    // The main-tier bitrate fits, so this row's level is used as
                                    // it stands.
                                    if (bps <= lv[4] * 1000L) {
                                        choice.level = (int) lv[0];
                                        choice.name = "Main ".concat(LevelChoice.levelName(lv[1]));
                                        break levelSearch;
                                    }
                                    // Otherwise the doubled level constant is tried at the
                                    // high-tier bitrate. This needs three things: the row has a
                                    // high-tier bitrate, the encoder declares high tier, and the
                                    // doubled value is still within the declared maximum.
                                    long highBitrate = lv[5];
                                    if (highBitrate > 0L && highTier) {
                                        long mainLevel = lv[0];
                                        if (2L * mainLevel <= maxLevel && bps <= highBitrate * 1000L) {
                                            choice.level = (int) mainLevel * 2;
                                            choice.name = "High ".concat(LevelChoice.levelName(lv[1]));
                                            break levelSearch;
                                        }
                                    }
                                }
                            }
                        } else if ("video/av01".equals(mime)) {
                            // AV1 rows give width and height limits directly and bitrates in units
                            // of 100000 bit/s. A row whose size and rate fit, but whose bitrate is
                            // above both tiers or above main with no high tier, is skipped, and
                            // the next row is tried.
                            for (int row = 0; row < 14; row++) {
                                long[] lv = LevelChoice.av1Levels[row];
                                long level = lv[0];
                                if (level > maxLevel) break;
                                if (pixels <= lv[2] && longWidth <= lv[3] && longHeight <= lv[4] && !(pixelRate > lv[5])) {
                                    if (bps > lv[6] * 100000L) {
                                        long highBitrate = lv[7];
                                        if (highBitrate <= 0L || bps > highBitrate * 100000L) {
                                            continue;
                                        }
                                    }
                                    choice.level = (int) level;
                                    // When only the high-tier bitrate covers the request, the name
                                    // gets a suffix saying so; the level number is the same either
                                    // way.
                                    choice.name = LevelChoice.levelName(lv[1])
                                            .concat(bps <= lv[6] * 100000L ? "" : " (битрейт High tier)");
                                    break levelSearch;
                                }
                            }
                        } else {
                            // Mime types without a table take the largest declared level with no
                            // search.
                            choice.level = maxLevel;
                            choice.name = "наибольший объявленный (таблиц нет)";
                            break levelSearch;
                        }
                        // Reached only when no row fitted before the scan ended. The largest
                        // declared level is used anyway, and the note explaining the shortfall is
                        // logged below and reported by runExport.
                        choice.level = maxLevel;
                        choice.name = "наибольший объявленный";
                        choice.note = "ни один объявленный уровень не достаточен для "
                                + width + "x" + height + "@" + fps + ", " + bps / 1E06
                                + " Мбит/с — наибольший объявленный";
                    }
                }
                int chosen = choice.level;
                if (chosen > 0) {
                    format.setInteger("level", chosen);
                    enc.levelChoice = choice;
                    if (choice.note != null) {
                        Log.w("RawVideoExport", "уровень: " + choice.note);
                    }
                }
            }
        }
        // Profile 0 gets one colour standard and profiles 1 and 2 share the other; each of the
        // three profiles has its own transfer, while the range is one fixed value.
        format.setInteger("color-standard", profile != 0 ? 6 : 1);
        format.setInteger("color-transfer", profile == 1 ? 7 : profile == 2 ? 6 : 3);
        format.setInteger("color-range", 2);
        if (profile == 2) {
            // Only profile 2, the "pq" curve in exportFile, carries static HDR info.
            format.setByteBuffer("hdr-static-info", ByteBuffer.wrap(buildHdrStaticInfo()));
        }
        format.setInteger("priority", 1);
        // An override of -2 on API 29 or newer hands the format to MediaFormatApi29 and returns,
        // so the numeric override below is skipped. On older API levels -2 falls through and,
        // being negative, changes nothing.
        if (bitrateModeOverride == -2 && Build.VERSION.SDK_INT >= 29) {
            MediaFormatApi29.apply(format);
            return format;
        }
        // Any non-negative override replaces the mode chosen above, including a CBR choice.
        if (bitrateModeOverride >= 0) {
            format.setInteger("bitrate-mode", bitrateModeOverride);
        }
        return format;
    }

    /**
     * Returns the name of the file behind a descriptor by reading its /proc/self/fd symlink. Only
     * absolute targets count, and only the part after the last '/' is returned. Relative targets
     * such as pipe or socket descriptions, unreadable links and errors all yield null.
     */
    public static String getFdPath(int fd) {
        try {
            String link = Os.readlink("/proc/self/fd/" + fd);
            if (link != null && link.startsWith("/")) return link.substring(link.lastIndexOf('/') + 1);
        } catch (ErrnoException | RuntimeException ignored) {
        }
        return null;
    }

    // static HDR metadata: type byte, mastering display primaries and white point,
    // max and min mastering luminance, then MaxCLL and MaxFALL left at zero
    public static byte[] buildHdrStaticInfo() {
        // Laid out as one type byte followed by twelve little-endian 16-bit values, 1 + 12 x 2 =
        // 25 bytes. The tenth value comes from minMasteringLuminance when it is 0 or more and is 1
        // otherwise; the short cast keeps only the low 16 bits of each value.
        ByteBuffer buffer = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        int[] values = {34000, 16000, 13250, 34500, 7500, 3000, 15635, 16450, 1000,
                minMasteringLuminance >= 0 ? minMasteringLuminance : 1, 0, 0};
        for (int idx = 0; idx < 12; idx++) {
            buffer.putShort((short) values[idx]);
        }
        return buffer.array();
    }

    /**
     * Lowercase hex, two digits per byte, with the sign masked off so that byte -1 becomes "ff"
     * rather than a long negative form.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            sb.append(String.format("%02x", value & 0xff));
        }
        return sb.toString();
    }

    /**
     * Derives the base name for output files from the clip name. It trims the name and keeps only
     * the part after the last '/' or '\', so "dir\sub/name" becomes "name". It then strips archive
     * suffixes, ignoring case, and duplicate-copy markers, repeating until neither applies,
     * because removing one can expose the other. Last, one numbered suffix is removed, illegal
     * characters become '_', trailing dots are dropped, and an empty result becomes "clip".
     */
    private static String sourceName(String inName) {
        String n = inName == null ? "" : inName.trim();
        int slash = Math.max(n.lastIndexOf('/'), n.lastIndexOf('\\'));
        if (slash >= 0) n = n.substring(slash + 1);
        boolean stripped;
        do {
            stripped = false;
            String lower = n.toLowerCase(Locale.ROOT);
            for (String suf : FileNameUtils.ARCHIVE_SUFFIXES) {
                // A suffix is removed only when something is left in front of it, so a name made
                // of nothing but a suffix is kept.
                if (lower.endsWith(suf) && lower.length() > suf.length()) {
                    n = n.substring(0, n.length() - suf.length());
                    stripped = true;
                    break;
                }
            }

            Matcher numbered = FileNameUtils.DUPLICATE_SUFFIX_PATTERN.matcher(n);
            // Group 1 must be non-empty so that a name made of nothing but the marker is not
            // erased.
            if (numbered.matches() && !numbered.group(1).isEmpty()) {
                n = numbered.group(1);
                stripped = true;
            }
        } while (stripped);
        // Matched once after the loop, unlike the two repeated steps above.
        Matcher m = FileNameUtils.NUMBERED_SUFFIX_PATTERN.matcher(n);
        if (m.matches()) n = m.group(1);
        n = FileNameUtils.ILLEGAL_FILENAME_PATTERN.matcher(n).replaceAll("_").trim();
        while (n.endsWith(".")) n = n.substring(0, n.length() - 1);
        return n.isEmpty() ? "clip" : n;
    }

    /**
     * Puts a value and swallows the JSONException that org.json throws, for example, for NaN or
     * infinite doubles, so one bad diagnostic value is dropped instead of ending the export.
     */
    public static void putJson(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns null both when the native library is unavailable and when the native probe text is
     * not valid JSON.
     */
    public static JSONObject probeFile(ParcelFileDescriptor pfd) {
        if (!supported) return null;
        try {
            return new JSONObject(nativeProbe(pfd.getFd()));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Loads the stored entitlement state and lets native code judge it; a missing native method is
     * logged and counts as no rights.
     */
    public static boolean checkRights(Context ctx) {
        if (!supported) return false;
        BillingHelper b = BillingHelper.loadEntitlements(ctx, "RawVideoExport");
        try {
            return nativeRights((byte[]) b.state, false);
        } catch (UnsatisfiedLinkError e) {
            Log.e("RawVideoExport", "право: " + e);
            return false;
        }
    }

    public static native long[] nativeAacTable(long p0);

    public static native long[] nativeAudioEdits(long p0);

    public static native int nativeAudioPcm(long p0, long p1, int p2, ByteBuffer p3);

    public static native int nativeAudioPcm16(long p0, long p1, int p2, ByteBuffer p3);

    private static native void nativeCancel(long p0);

    private static native void nativeClose(long p0);

    private static native int nativeCrop(long p0, int p1, int p2);

    private static native int nativeDevelop(long p0, long p1);

    private static native void nativeDraw(long p0);

    private static native int nativeDrawNv12(long p0, ByteBuffer p1, int p2, ByteBuffer p3, ByteBuffer p4, int p5);

    private static native int nativeDrawP010(long p0, ByteBuffer p1, int p2, int p3);

    private static native String nativeError(long p0);

    private static native String nativeGlAttach(long p0);

    private static native void nativeGlDetach(long p0);

    public static native String nativeGyroInfo(long p0);

    public static native int nativeGyroMeta(long p0, long p1, double[] p2);

    public static native int nativeGyroSamples(long p0, long p1, int p2, long[] p3, float[] p4);

    private static native String nativeInfo(long p0);

    private static native String nativeNv12(long p0);

    private static native String nativeNv12Order(ByteBuffer p0, ByteBuffer p1, ByteBuffer p2);

    private static native long nativeOpen(int p0, int[] p1, float[] p2, long p3, byte[] p4, boolean p5, String[] p6,
            int[] p7);

    public static native long nativeOutIndex(long p0, long p1);

    private static native String nativeP010(long p0);

    private static native String nativeProbe(int p0);

    public static native long nativePts(long p0, long p1);

    public static native int nativeReadAt(long p0, long p1, int p2, ByteBuffer p3);

    private static native boolean nativeRights(byte[] p0, boolean p1);

    public static native String nativeRsDescribe(long p0);

    public static native void nativeRsFree(long p0);

    public static native long nativeRsNew(int p0, int p1, int p2);

    public static native int nativeRsRun(long p0, ByteBuffer p1, int p2, int p3, boolean p4, ByteBuffer p5, int p6);

    private static native void nativeSetLight(long p0, int p1);

    private static native int nativeStart(long p0, int p1);

    private static native String nativeStats(long p0);

    public static native long nativeStepUs(long p0);

    private static native String nativeYuv(long p0, int p1, int p2);

    /**
     * Sets the flag before taking the lock, so loops polling cancelled stop even while the lock is
     * held. The native cancel reaches only a handle that exportFile published, and exportFile
     * checks the flag again right after publishing, so a cancel that arrives before the handle
     * exists still takes effect.
     */
    public final void cancel() {
        cancelled = true;
        synchronized (this) {
            long handle = this.nativeHandle;
            if (handle != 0L) {
                nativeCancel(handle);
            }
        }
    }

    /**
     * Takes one encoder input buffer, has native code pack the current frame into it as NV12, and
     * queues it with the given timestamp and flags. Returns null on success, otherwise a message
     * with its code in errorCode[0]. times[0] receives the nanoseconds spent waiting for the
     * buffer and times[1] those spent filling and queuing. With withFrame false an empty buffer is
     * queued, which runExport uses to send end of stream.
     */
    public final String queueNv12Input(MediaCodec codec, long handle, VideoOutThread vout, boolean withFrame,
            long ptsUs, int flags, int[] errorCode, long[] times) {
        long start = System.nanoTime();
        try {
            int index;
            // Polls in 10 ms steps. Between polls it checks, in this order, cancellation (-6), a
            // writer failure (-4) and a 30-second timeout (-9).
            while (true) {
                index = codec.dequeueInputBuffer(10000L);
                if (index >= 0) break;
                if (cancelled) {
                    errorCode[0] = -6;
                    return "отменено";
                }
                if (vout.error != null) {
                    errorCode[0] = -4;
                    return "запись: " + vout.error;
                }
                if (System.nanoTime() - start > 30000000000L) {
                    errorCode[0] = -9;
                    return "кодер 30 с не даёт буфер входа";
                }
            }
            long dequeued = System.nanoTime();
            times[0] = dequeued - start;
            int size;
            if (withFrame) {
                Buffer inputBuffer = codec.getInputBuffer(index);
                // Capacity is 0 when the codec gives no ByteBuffer, and the queued size then falls
                // back to the packed span.
                int capacity = inputBuffer != null ? inputBuffer.capacity() : 0;
                Image image = codec.getInputImage(index);
                String source;
                ByteBuffer yPlane;
                int yStride;
                ByteBuffer uPlane;
                ByteBuffer vPlane;
                int uvStride;
                if (image == null) {
                    // no Image: derive the NV12 planes from the input format's stride and slice height
                    MediaFormat inputFormat = codec.getInputFormat();
                    // Missing stride or slice-height keys read as 0 and are rejected just below.
                    yStride = inputFormat.containsKey("stride") ? inputFormat.getInteger("stride") : 0;
                    int sliceHeight = inputFormat.containsKey("slice-height")
                            ? inputFormat.getInteger("slice-height") : 0;
                    ByteBuffer raw = codec.getInputBuffer(index);
                    // The buffer must hold the luma plane plus at least one chroma row. With
                    // stride 1920 and slice-height 1088, chroma starts at byte 2088960 and at
                    // least 2090880 bytes are needed; the product is taken in long so that large
                    // sizes cannot overflow int.
                    if (raw == null || yStride <= 0 || sliceHeight <= 0
                            || sliceHeight * (long) yStride + yStride > raw.capacity()) {
                        errorCode[0] = -9;
                        return "буфер входа кодера: нет Image и раскладки (stride "
                                + yStride + ", slice-height " + sliceHeight + ")";
                    }
                    // Duplicates leave the codec buffer's own position and limit untouched, and
                    // clear() opens each view to the full capacity.
                    yPlane = raw.duplicate();
                    ((Buffer) yPlane).clear();
                    ByteBuffer chroma = raw.duplicate();
                    ((Buffer) chroma).clear();
                    // Interleaved chroma: the U view starts at the chroma offset and the V view
                    // one byte later, and both use the luma stride as their row stride.
                    int chromaOffset = yStride * sliceHeight;
                    ((Buffer) chroma).position(chromaOffset);
                    uPlane = chroma.slice();
                    ((Buffer) chroma).position(chromaOffset + 1);
                    vPlane = chroma.slice();
                    source = "stride " + yStride + ", slice-height " + sliceHeight;
                    uvStride = yStride;
                } else {
                    // Accepted only as a semi-planar layout: at least three planes, luma pixel
                    // stride 1, both chroma pixel strides 2 and equal chroma row strides. Whether
                    // U or V comes first is not checked here; nativeNv12Order reports it for the
                    // diagnostics.
                    Image.Plane[] planes = image.getPlanes();
                    if (planes.length < 3 || planes[0].getPixelStride() != 1 || planes[1].getPixelStride() != 2
                            || planes[2].getPixelStride() != 2
                            || planes[1].getRowStride() != planes[2].getRowStride()) {
                        errorCode[0] = -9;
                        return "буфер входа кодера не NV12/NV21: плоскостей " + planes.length
                                + (planes.length >= 3
                                        ? ", шаг отсчёта " + planes[0].getPixelStride() + "/"
                                                + planes[1].getPixelStride() + "/" + planes[2].getPixelStride()
                                        : "");
                    }
                    yPlane = planes[0].getBuffer();
                    uPlane = planes[1].getBuffer();
                    vPlane = planes[2].getBuffer();
                    yStride = planes[0].getRowStride();
                    uvStride = planes[1].getRowStride();
                    source = "image";
                }
                // Native code writes the frame and returns the number of bytes it spans, or a
                // negative code; -1 maps to -10 and every other negative code to -9.
                int span = nativeDrawNv12(handle, yPlane, yStride, uPlane, vPlane, uvStride);
                if (span < 0) {
                    errorCode[0] = span == -1 ? -10 : -9;
                    return "упаковка NV12 в буфер кодера: " + span + " (" + source + ", шаг Y " + yStride
                            + ", CbCr " + uvStride + ")";
                }
                // The whole buffer capacity is queued when it is known, otherwise the packed span.
                size = capacity > 0 ? capacity : span;
                // Only the first frame's layout is recorded; runExport clears the field before
                // each run.
                if (nv12Layout == null) {
                    nv12Layout = new JSONObject();
                    putJson(nv12Layout, "source", source);
                    putJson(nv12Layout, "yStride", yStride);
                    putJson(nv12Layout, "uvStride", uvStride);
                    putJson(nv12Layout, "span", span);
                    putJson(nv12Layout, "capacity", capacity);
                    putJson(nv12Layout, "order", nativeNv12Order(yPlane, uPlane, vPlane));
                    Objects.toString(nv12Layout);
                }
            } else {
                size = 0;
            }
            codec.queueInputBuffer(index, 0, size, ptsUs, flags);
            times[1] = System.nanoTime() - dequeued;
            return null;
        } catch (RuntimeException e) {
            errorCode[0] = -9;
            return "кодер не принял буфер NV12: " + e;
        }
    }

    /**
     * P010 counterpart of queueNv12Input, with the same waiting order, timing slots and error-code
     * conventions; a null layout queues an empty buffer for end of stream. The buffer must hold
     * layout.requiredBytes, and the queued size is the smaller of the buffer capacity and
     * layout.bufferSize.
     */
    public final String queueP010Input(MediaCodec codec, long handle, VideoOutThread vout, P010Layout layout,
            long ptsUs, int flags, int[] errorCode, long[] times) {
        long start = System.nanoTime();
        try {
            int index;
            while (true) {
                index = codec.dequeueInputBuffer(10000L);
                if (index >= 0) break;
                if (cancelled) {
                    errorCode[0] = -6;
                    return "отменено";
                }
                if (vout.error != null) {
                    errorCode[0] = -4;
                    return "запись: " + vout.error;
                }
                if (System.nanoTime() - start > 30000000000L) {
                    errorCode[0] = -9;
                    return "кодер 30 с не даёт буфер входа";
                }
            }
            long dequeued = System.nanoTime();
            times[0] = dequeued - start;
            int size;
            if (layout != null) {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                // A missing or too small buffer fails with -9 before anything is drawn.
                if (inputBuffer == null || inputBuffer.capacity() < layout.requiredBytes) {
                    errorCode[0] = -9;
                    return "буфер входа кодера "
                            + (inputBuffer == null ? "нет" : inputBuffer.capacity() + " байт")
                            + " — меньше раскладки P010 Venus (" + layout.requiredBytes + ")";
                }
                int drawRc = nativeDrawP010(handle, inputBuffer, layout.stride, layout.scanlines);
                if (drawRc == -3) {
                    // the codec buffer cannot be written directly: draw into a direct scratch buffer and copy
                    Buffer scratch = this.p010Scratch;
                    // The scratch buffer is allocated only when absent or too small, so one direct
                    // buffer serves the later frames of this instance.
                    if (scratch == null || scratch.capacity() < layout.requiredBytes) {
                        this.p010Scratch = ByteBuffer.allocateDirect(layout.requiredBytes);
                    }
                    drawRc = nativeDrawP010(handle, this.p010Scratch, layout.stride, layout.scanlines);
                    if (drawRc == 0) {
                        // A duplicate is used so the scratch buffer's own position is untouched;
                        // exactly requiredBytes are copied into the cleared codec buffer, starting
                        // at offset 0.
                        ByteBuffer src = this.p010Scratch.duplicate();
                        ((Buffer) src).position(0).limit(layout.requiredBytes);
                        ((Buffer) inputBuffer).clear();
                        inputBuffer.put(src);
                    }
                }
                // Any non-zero result, from either the direct draw or the scratch draw, fails with
                // -10.
                if (drawRc != 0) {
                    errorCode[0] = -10;
                    return "упаковка P010 в буфер кодера: " + drawRc;
                }
                size = Math.min(inputBuffer.capacity(), layout.bufferSize);
                // p010Capacity is -1 until the first frame, so the assignment and the mismatch
                // warning happen once per run; on later frames the field is non-negative and the
                // check short-circuits.
                if (this.p010Capacity < 0 && (this.p010Capacity = inputBuffer.capacity()) != layout.bufferSize) {
                    Log.w("RawVideoExport",
                            "буфер входа " + this.p010Capacity + " байт, по раскладке P010 Venus "
                                    + layout.bufferSize
                                    + " — шаг строки и строки плоскостей могут быть другими (проверить картинку)");
                }
            } else {
                size = 0;
            }
            codec.queueInputBuffer(index, 0, size, ptsUs, flags);
            times[1] = System.nanoTime() - dequeued;
            return null;
        } catch (RuntimeException e) {
            errorCode[0] = -9;
            return "кодер не принял буфер P010 Venus: " + e;
        }
    }

    /**
     * Runs one export on an opened native handle and returns its result, aborting the session on
     * each early failure. In order it reads the native summary, picks an encoder and crops to its
     * size, chooses bitrate and mode, builds the format, sets up audio and gyro, checks space,
     * starts the reader, configures codec and GL, streams all slots, ends the stream, waits for
     * the writer, and finishes metadata and muxer. Codes: -3 storage, -4 writing, -5 develop, -6
     * cancel, -7 summary or start, -8 crop, -9 encoder, -10 GL or packing, -11 space.
     */
    public final ExportResult runExport(Context ctx, String inName,
            long handle, EncodeOptions eo,
            boolean rights, ExportSession sess, SettingsStore store, int gyroMode, String gyroSkip) {
        JSONObject info;
        try {
            // A missing or unparsable summary ends the export with -7 before anything else is
            // allocated.
            info = new JSONObject(nativeInfo(handle));
        } catch (JSONException | NullPointerException e) {
            sess.abort();
            return new ExportResult(-7, "сводка: " + e, null);
        }
        JSONObject plan = info.optJSONObject("plan");
        if (plan == null) plan = new JSONObject();
        // Missing plan keys read as 0, so a summary without slots runs an empty loop and sends
        // only end of stream.
        long slots = plan.optLong("slots");
        int w = info.optInt("outW");
        int h = info.optInt("outH");

        // The frame rate defaults to 24/1 and the denominator is at least 1; for example
        // 30000/1001 gives 29.97.
        int fNum = plan.optInt("fpsNum", 24);
        int fDen = Math.max(1, plan.optInt("fpsDen", 1));
        double fps = (double) fNum / fDen;
        boolean grid = eo.timingMode == 1;
        // Grid timing derives the duration from the slot count, so 240 slots at 24 fps is 10 s;
        // other timing modes take the plan's end time in microseconds.
        double videoSeconds = grid ? (fps > 0 ? (double) slots / fps : 0)
                : plan.optLong("endUs") / 1e6;

        putJson(info, "timing", plan.optString("timing", grid ? "grid" : "shot"));
        boolean hdr = eo.profile != 0;
        StringBuilder encLog = new StringBuilder();
        EncoderInfo encCodec = CodecProbe.findEncoderDetailed(eo.bitrateDialog,
                eo.profile, w, h, fps, encLog);
        // With debugMode, rights and no crop, a found encoder is discarded so that the no-encoder
        // path below runs.
        if (encCodec != null && rights && debugMode && eo.crop == 0) {
            encLog.append(" | отладка: исходный размер отклонён (debugRejectOrig)");
            encCodec = null;
        }
        putJson(info, "encoderSearch", encLog.toString());
        if (encCodec == null) {
            sess.abort();
            StringBuilder emsg = new StringBuilder();
            emsg.append("нет аппаратного кодера для ").append(w).append('x').append(h).append('@')
                    .append(fps).append(' ').append(CodecProbe.transferName(eo.profile));
            // When the device cannot encode this HDR profile at all, the message is rewritten to
            // suggest Rec709, and noHdrEncoder is set.
            if (hdr && (!CodecProbe.canEncode(eo.profile, null))) {
                putJson(info, "noHdrEncoder", Boolean.TRUE);
                String hdrName = eo.profile == 1 ? "HLG" : "HDR10";
                emsg = new StringBuilder("на этом телефоне нет аппаратного кодера 10 бит для ")
                        .append(hdrName).append(" — выберите Rec709 (").append(emsg).append(')');
            }

            // sizes[1] holds an alternative width and height. If it differs from the current size
            // and some encoder accepts it, the error suggests exporting at that size.
            JSONArray sIn = info.optJSONArray("sizes");
            JSONArray sOut = sIn != null ? sIn.optJSONArray(1) : null;
            if (eo.crop == 0 && sOut != null
                    && (sOut.optInt(0) != w || sOut.optInt(1) != h)
                    && CodecProbe.findEncoderDelegate(eo.bitrateDialog, eo.profile,
                            sOut.optInt(0), sOut.optInt(1), fps, new StringBuilder()) != null) {
                putJson(info, "suggestSize", "4k");
                emsg.append(" — исходный размер сверх предела кодера, предложить 4K (")
                        .append(sOut.optInt(0)).append('x').append(sOut.optInt(1)).append(')');
            }
            return new ExportResult(-9, emsg.append(": ").append(encLog).toString(), info);
        }

        // The encoder may report a size of its own; 0 keeps the planned size.
        int useW = encCodec.width > 0 ? encCodec.width : w;
        int useH = encCodec.height > 0 ? encCodec.height : h;
        if (useW != w || useH != h) {
            // Both sides must be even and native cropping must succeed; the window and output size
            // in info are then refreshed, and otherwise the export stops with -8.
            if ((useW & 1) == 0 && (useH & 1) == 0 && nativeCrop(handle, useW, useH) == 0) {
                try {
                    JSONObject i2 = new JSONObject(nativeInfo(handle));
                    JSONObject win = i2.optJSONObject("window");
                    if (win != null) putJson(info, "window", win);
                } catch (JSONException | NullPointerException ignored) {
                }
                putJson(info, "outW", useW);
                putJson(info, "outH", useH);
                w = useW;
                h = useH;
            } else {
                sess.abort();
                return new ExportResult(-8,
                        "подрезка " + w + 'x' + h
                                + " -> " + useW + 'x' + useH + " не годится",
                        info);
            }
        }
        // The 10-bit input path is taken only when HDR is requested and the encoder accepts 10-bit
        // input.
        boolean hdrEdit = (hdr && encCodec.tenBitInput);
        int srcKind = encCodec.inputFormat;

        // Kinds 2 and 3 still go through the input surface, but native drawing is switched to YUV
        // output, at 8 bits for kind 3 and 10 bits for kind 2.
        boolean yuvIn = srcKind == 2 || srcKind == 3;
        // For profile 2 the native light setting is given 10 or 8 bits to match the input; its
        // results come back in the stats as maxCLL and maxFALL.
        if (eo.profile == 2) {
            nativeSetLight(handle, hdrEdit ? 10 : 8);
        }
        putJson(info, "input", CodecProbe.inputFormatName(srcKind));
        Range range = encCodec.bitrateRange;
        // A non-positive request uses the encoder's default bitrate, and the value is then clamped
        // into the encoder's range; for example, asking 150000000 with a range topping out at
        // 100000000 yields 100000000.
        Integer target = (Integer) range.clamp(eo.bitrateFactor <= 0 ? encCodec.defaultBitrate : eo.bitrateFactor);
        int targetBps = target;

        boolean cbr;
        // vbrMode 0, or an encoder without CBR support, skips the probe and leaves the mode to
        // buildFormat's VBR or default choice; otherwise the probe result decides whether CBR is
        // used.
        if (vbrMode != 0 && CodecProbe2.supportsCbrBitrateMode(
                encCodec.codecName, encCodec.capabilities)) {
            boolean tryVbr = vbrMode == 2;
            CodecProbeResult pr = CodecProbe2.probeEncoder(ctx, tryVbr, encCodec,
                    w, h, fps, targetBps, eo.profile, !rights || probeFlag != 0);
            putJson(info, "vbrProbe", pr.toJson());
            cbr = pr.supported;
            if (cbr) pr.toJson().toString();
        } else {
            cbr = false;
        }
        MediaFormat mf = buildFormat(encCodec, w, h, fps, targetBps, eo.profile, cbr);
        // Reports the mode as a name, with the index clamped to 0..3, or "default" when no mode
        // key was set.
        putJson(info, "bitrateMode", mf.containsKey(MediaFormat.KEY_BITRATE_MODE)
                ? (new String[] {"cq", "vbr", "cbr", "cbr_fd"})[
                        Math.max(0, Math.min(3, mf.getInteger(MediaFormat.KEY_BITRATE_MODE)))]
                : "default");
        putJson(info, "encoder", encCodec.codecName);
        putJson(info, "mime", encCodec.mime);
        putJson(info, "encoderProfile", encCodec.profile);
        putJson(info, "encoderProfileName", encCodec.profileName);
        if (encCodec.profileNote != null) putJson(info, "encoderProfileNote", encCodec.profileNote);
        if (encCodec.inputNote != null) putJson(info, "inputNote", encCodec.inputNote);
        putJson(info, "encoderLevelMax", encCodec.maxLevel);
        if (encCodec.levelChoice != null) {
            putJson(info, "encoderLevelSet", encCodec.levelChoice.level);
            putJson(info, "encoderLevelSetName", encCodec.levelChoice.name);
            if (encCodec.levelChoice.note != null)
                putJson(info, "encoderLevelNote", encCodec.levelChoice.note);
        }
        putJson(info, "hdrEditing", encCodec.hdrEditing);
        putJson(info, "profile", CodecProbe.transferName(eo.profile));
        putJson(info, "bitrateAsked", eo.bitrateFactor);
        putJson(info, "bitrate", target);
        putJson(info, "format", mf.toString());

        // Audio and gyro tracks are created before the space check because their estimates feed
        // into it.
        AudioExportTrack audio = AudioExportTrack.create(handle, plan.optJSONObject("audio"),
                eo.audioMode, eo.audioBitrate, eo.audioRate, sess);
        int rot = info.optInt("orientation");
        // Orientation values 6, 3 and 8 map to 90, 180 and 270 degrees and anything else to 0; the
        // same mapping is repeated for the EncodeParams below.
        GyroExtractor gyro = new GyroExtractor(gyroMode, rot == 6 ? 90 : rot == 3 ? 180 : rot == 8 ? 270 : 0,
                handle, gyroSkip);
        if (gyroSkip != null && gyroMode != -1)
            putJson(gyro.meta, "note", gyroSkip);

        // The video estimate is the bitrate plus 10% over the duration, in bytes: 50000000 bit/s
        // for 10 s gives ceil(50000000 x 1.1 x 10 / 8) = 68750000.
        long needVideo = (long) Math.ceil(targetBps * 1.1 * videoSeconds / 8);
        long needAudio = audio.estimateBytes();
        long needGyro = gyro.estimateBytes(slots, videoSeconds);
        // Adds 16 bytes per slot and a fixed 256 KiB on top of the track estimates.
        long need = 16L * slots + (needVideo + needAudio + needGyro) + (256L << 10);
        putJson(info, "needBytes", need);
        putJson(info, "needVideoBytes", needVideo);
        putJson(info, "needAudioBytes", needAudio);
        putJson(info, "needGyroBytes", needGyro);
        try {
            // A NoSpaceException reports the free bytes and gives -11; any other storage failure
            // gives -3.
            sess.checkFreeSpace(need);
        } catch (NoSpaceException e) {
            sess.abort();
            putJson(info, "freeBytes", e.freeBytes);
            return new ExportResult(-11, e.getMessage(), info);
        } catch (IOException | RuntimeException e) {
            sess.abort();
            return new ExportResult(-3, e.getMessage(), info);
        }
        // The native reader is started here, before any develop call in the loop.
        if (nativeStart(handle, 0) != 0) {
            sess.abort();
            return new ExportResult(-7, "поток чтения не запущен", info);
        }
        byte[] hdrInfo = eo.profile == 2 ? buildHdrStaticInfo() : null;

        long t0 = System.nanoTime();
        boolean retNV12 = srcKind == 5;
        // frames go in as codec buffers (P010 or NV12) instead of through an input surface
        boolean retP010 = srcKind == 4 || retNV12;

        // glFinish is used only on the surface path, for codecs whose name starts with "OMX.", so
        // that GL completes each frame before the swap.
        boolean glFinish = (!retP010 && encCodec.codecName != null && encCodec.codecName.startsWith("OMX."));
        // Only P010 input needs a computed layout; NV12 takes its layout from the codec buffers
        // themselves.
        P010Layout layout = srcKind == 4 ? new P010Layout(w, h) : null;
        nv12Layout = null;
        if (layout != null) putJson(info, "p010Layout", layout.describe());
        // Reset so that the first P010 buffer of this run is recorded.
        p010Capacity = -1;
        long[] times = new long[2];
        MediaCodec codec = null;
        Surface eglSurface = null;
        EglHelper egl = null;
        VideoOutThread vout = null;
        // okNs accumulates time on slots counted as developed, repNs on the other slots, and
        // swapNs on buffer waits or surface swaps.
        long totalFrames = 0, okFrames = 0, okNs = 0, repNs = 0, swapNs = 0;
        String err = null;
        int rc = 0;
        try {
            try {
                // A failed create, configure or start returns -9 and names the buffer-input mode;
                // the outer finally still releases whatever codec was built.
                codec = MediaCodec.createByCodecName(encCodec.codecName);
                codec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The input surface is created between configure and start, and only on the
                // surface path.
                if (!retP010) eglSurface = codec.createInputSurface();
                codec.start();
                store.setSizeAndName(w, h, encCodec.mime);
            } catch (IOException | RuntimeException e) {
                sess.abort();
                return new ExportResult(-9, encCodec.codecName
                        + (retNV12 ? " (вход буферами NV12)"
                                : retP010 ? " (вход буферами P010 Venus)" : "")
                        + ": " + e, info);
            }
            // EGL is initialised in both modes; buffer-input modes then attach native GL and set
            // up NV12 or P010 packing.
            egl = new EglHelper((byte) 8);
            err = egl.init(eglSurface, srcKind);
            putJson(info, "egl", (String) egl.statusText);
            if (err == null && !retP010) {
                // BT.2020 HLG, BT.2020 PQ or BT.709 with SMPTE 170M transfer, all limited range
                int ds = eo.profile == 1 ? 302383104
                        : eo.profile == 2 ? 298188800
                                : 281083904;
                // The dataspace result is only reported; a failure here does not stop the export.
                int dsr = RawPlayerNative.setDataSpace(eglSurface, ds);
                putJson(info, "dataspace", ds);
                putJson(info, "dataspaceOk", dsr == 0);
                err = nativeGlAttach(handle);
                if (err == null && yuvIn) {
                    err = nativeYuv(handle, 1,
                            srcKind == 3 ? 8 : 10);
                }
            } else {
                if (err == null) err = nativeGlAttach(handle);
                if (err == null) err = retNV12 ? nativeNv12(handle) : nativeP010(handle);
            }
            // Any setup error returns -10, and the finally block below still releases EGL, the
            // surface and the codec.
            if (err != null) {
                sess.abort();
                return new ExportResult(-10, err, info);
            }

            EncodeParams ep = new EncodeParams();
            ep.mime = encCodec.mime;
            ep.width = w;
            ep.height = h;
            int rotH = info.optInt("orientation");
            ep.rotation = rotH == 6 ? 90 : rotH == 3 ? 180 : rotH == 8 ? 270 : 0;
            ep.fpsNum = fNum;
            ep.fpsDen = fDen;
            ep.colorStandard = hdr ? MediaFormat.COLOR_STANDARD_BT2020 : MediaFormat.COLOR_STANDARD_BT709;
            ep.colorTransfer = eo.profile == 1 ? MediaFormat.COLOR_TRANSFER_HLG
                    : eo.profile == 2 ? MediaFormat.COLOR_TRANSFER_ST2084 : MediaFormat.COLOR_TRANSFER_SDR_VIDEO;
            ep.colorRange = MediaFormat.COLOR_RANGE_LIMITED;
            ep.hdrStaticInfo = eo.profile == 2 ? buildHdrStaticInfo() : null;
            ep.slots = slots;
            // Grid timing passes an end time of 0; other modes pass the plan's end time.
            ep.endUs = grid ? 0L : plan.optLong("endUs");
            ep.timecode = plan.optString("tc", "01:00:00:00");
            // The timecode frame rate is passed only when the plan marks its tmcd track as usable,
            // and is 0 otherwise.
            ep.timecodeFps = plan.optInt("tcTmcdOk") == 1 ? plan.optInt("fpsi") : 0;
            // The writer thread drains the codec and muxes video, audio and gyro; it is started
            // before any frame is queued, so encoded output is emptied while input continues.
            vout = new VideoOutThread(codec, sess, ep, handle,
                    hdrEdit ? 10 : 0, audio, gyro);
            vout.start();

            // One iteration per output slot; cancellation and writer errors are checked before the
            // costly develop step.
            for (long frame = 0; frame < slots; frame++) {
                if (cancelled) {
                    rc = -6;
                    break;
                }
                if (vout.error != null) {
                    err = "запись: " + vout.error;
                    rc = -4;
                    break;
                }
                long ta = System.nanoTime();
                // -2 means cancelled inside native code, and -3 ends the loop with rc 0. Other
                // negative values are errors, read through nativeError as -5. A value of 1 counts
                // as developed, and any other non-negative value counts toward repeatSlotMs.
                int commit = nativeDevelop(handle, frame);
                if (commit == -2) {
                    rc = -6;
                    break;
                }
                if (commit == -3) {
                    rc = 0;
                    break;
                }
                if (commit < 0) {
                    err = nativeError(handle);
                    rc = -5;
                    break;
                }
                // On the surface path the frame is drawn through GL here; on the buffer path
                // drawing happens inside the queue calls.
                if (!retP010) nativeDraw(handle);
                if (glFinish) GLES20.glFinish();
                long tb = System.nanoTime();
                if (retP010) {
                    int[] ec = new int[] {
                            0
                    };
                    if (retNV12) {
                        long pts = nativePts(handle, frame);
                        err = queueNv12Input(codec, handle, vout, true, pts, 0, ec, times);
                    } else {
                        long pts = nativePts(handle, frame);
                        err = queueP010Input(codec, handle, vout, layout, pts, 0, ec, times);
                    }
                    if (err != null) {
                        rc = ec[0];
                        break;
                    }
                } else {
                    // EGL takes the presentation time in nanoseconds, so the microsecond pts is
                    // multiplied by 1000; it has to be set before the swap that submits the frame.
                    EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.eglDisplay,
                            (EGLSurface) egl.eglSurface, nativePts(handle, frame) * 1000L);
                    // A failed swap ends the run with -10 and the EGL error code in hex.
                    if (!EGL14.eglSwapBuffers((EGLDisplay) egl.eglDisplay, (EGLSurface) egl.eglSurface)) {
                        err = "eglSwapBuffers: 0x"
                                + Integer.toHexString(EGL14.eglGetError());
                        rc = -10;
                        break;
                    }
                }
                long tc = System.nanoTime();
                // With buffer input, the fill-and-queue time counts toward the slot's duration and
                // the wait for a free buffer goes to swapNs; on the surface path swapNs holds the
                // presentation and swap time.
                long swap = retP010 ? times[1] : 0;
                long dur = tb - ta + swap;
                long swapDur = retP010 ? times[0] : (tc - tb);
                if (commit == 1) {
                    okFrames++;
                    okNs += dur;
                } else repNs += dur;
                swapNs += swapDur;
                totalFrames++;
                ((ConvManager) store.extra).onProgress(
                        (ExportJob) store.target, totalFrames, slots);
            }

            // The GL error queue is read once after the loop, and it can only turn a successful
            // run into -10.
            int gl = GLES20.glGetError();
            if (rc == 0 && gl != GLES20.GL_NO_ERROR) {
                err = "GL 0x" + Integer.toHexString(gl);
                rc = -10;
            }
            // When native code ended the run early, progress is reported as complete using the
            // actual frame count.
            if (rc == 0 && totalFrames < slots) {
                ((ConvManager) store.extra).onProgress(
                        (ExportJob) store.target, totalFrames, totalFrames);
            }

            // The buffer path ends the stream with an empty buffer flagged end-of-stream and
            // stamped with the next slot's pts; the surface path calls signalEndOfInputStream
            // instead.
            if (rc == 0 && retP010) {
                int[] ec = new int[] {
                        0
                };
                if (retNV12) {
                    err = queueNv12Input(codec, handle, vout, false, nativePts(handle, totalFrames),
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM, ec, times);
                } else {
                    err = queueP010Input(codec, handle, vout, null, nativePts(handle, totalFrames),
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM, ec, times);
                }
                if (err != null) {
                    rc = ec[0];
                }
            } else if (rc == 0) {
                try {
                    codec.signalEndOfInputStream();
                } catch (RuntimeException e) {
                    err = "signalEndOfInputStream: " + e;
                    rc = -9;
                }
            }

            if (rc == 0) {
                // The writer finishes on its own once it drains end of stream; if that takes more
                // than 30 s, the run fails with -4.
                vout.join(30_000);
                if (vout.isAlive()) {
                    err = "кодер не отдал конец потока за 30 с (записано "
                            + vout.frameCount + " из " + totalFrames + ")";
                    rc = -4;
                } else if (vout.error != null) {
                    err = "запись: " + vout.error;
                    rc = -4;
                } else if (vout.frameCount != totalFrames) {
                    JSONArray missing = vout.collectMissingFrames(1, totalFrames);
                    err = "кодер " + encCodec.codecName + " пропустил " + (totalFrames - vout.frameCount)
                            + " из " + totalFrames + " кадров"
                            + (missing.length() > 0
                                    ? " (первый — кадр " + (missing.optInt(0) + 1) + ")"
                                    : "")
                            + " — видео не сохранено: пропусков, которых нет в RAW, в нём быть не должно; "
                            + "попробуйте меньший битрейт, другой размер или кодек";
                    rc = -4;
                }
            }
        } catch (InterruptedException e) {
            err = "прервано";
            rc = -6;
        } finally {
            // Tear-down order: the writer is told to stop and given 3 s before GL and the codec
            // are released. EGL detaches native GL before its own release, and the codec is
            // stopped, ignoring errors, then released. The writer then gets up to 5 s more, and
            // audio is released only once it has ended, since the writer holds the track.
            if (vout != null && vout.isAlive()) {
                vout.stopped = true;
                audio.cancelled = true;
                try {
                    vout.join(3_000);
                } catch (InterruptedException ignored) {
                }
            }
            if (egl != null) {
                if (egl.needsDetach()) nativeGlDetach(handle);
                egl.release();
            }
            if (eglSurface != null) eglSurface.release();
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }

            if (vout != null) {
                vout.stopped = true;
                audio.cancelled = true;
                try {
                    vout.join(5_000);
                } catch (InterruptedException ignored) {
                }
            }
            if (vout == null || !vout.isAlive()) audio.release();
        }

        // A wrong bit depth in the encoded stream replaces any earlier result with -9, a success
        // included.
        if (vout != null && vout.mismatchBits > 0) {
            err = encCodec.codecName + " пишет " + vout.mismatchBits + " бит вместо 10 (вход "
                    + CodecProbe.inputFormatName(srcKind) + ")";
            rc = -9;
        } else if ((hdrEdit || yuvIn) && rc == -4 && vout != null && vout.frameCount == 0L) {
            err = "кодер " + encCodec.codecName + " не принял вход " + (hdrEdit ? "10 бит" : "YUV")
                    + " (" + CodecProbe.inputFormatName(srcKind)
                    + ", HdrEditing " + (encCodec.hdrEditing ? "есть" : "нет") + "): " + err
                    + (encCodec.inputNote != null ? "; " + encCodec.inputNote : "");
            rc = -9;
        }

        // These are the profile and level found in the written stream, as opposed to the ones
        // requested in the format.
        CodecProfileLevelInfo achievedProfile = vout != null ? vout.streamInfo : null;
        if (achievedProfile != null) {
            putJson(info, "streamProfileIdc", achievedProfile.profile);
            if (achievedProfile.tier >= 0)
                putJson(info, "streamTier", achievedProfile.tier);
            putJson(info, "streamLevelIdc", achievedProfile.level);
            putJson(info, "streamProfileName", achievedProfile.profileName(eo.profile == 2));
            putJson(info, "streamLevelName", achievedProfile.levelName());
        }

        if (vout != null && vout.rewriteLog != null)
            putJson(info, "vuiColour", vout.rewriteLog);
        JSONObject stats = null;
        try {
            // Native stats are read after tear-down; if they cannot be read, stats stays null and
            // the light values are skipped.
            stats = new JSONObject(nativeStats(handle));
            info.put("stats", stats);
        } catch (JSONException | NullPointerException ignored) {
        }

        if (eo.profile == 2 && stats != null && stats.optInt("lightRc", -1) == 0) {
            // Light values are rounded up, so 812.3 becomes 813; they are handed to the session
            // only on success.
            int lcl = (int) Math.ceil(stats.optDouble("maxCLL"));
            int lfl = (int) Math.ceil(stats.optDouble("maxFALL"));
            putJson(info, "maxCLL", lcl);
            putJson(info, "maxFALL", lfl);
            putJson(info, "lightFrames", stats.optInt("lightFrames"));
            if (rc == 0) {
                sess.setMaxLight(lcl, lfl);
            }
        }
        if (hdrInfo != null) putJson(info, "hdrStaticInfo", toHex(hdrInfo));
        putJson(info, "audio", audio.meta);
        // On failure the gyro session is closed before its meta is reported.
        if (rc != 0) gyro.closeSession();
        putJson(info, "gyro", gyro.meta);
        if (rc == 0) {
            try {
                // The bit depth comes from the writer; when there is none, SDR assumes 8 and HDR
                // gives -1, which buildMetadataBundle leaves out.
                int bits = vout != null && vout.bitDepth > 0 ? vout.bitDepth
                        : (eo.profile == 0 ? 8 : -1);
                // Metadata is attached only on success, and a failure to build it is logged
                // without failing the export.
                Bundle meta = buildMetadataBundle(ctx, inName, handle, eo, info, bits, srcKind);
                putJson(info, "metaFacts", meta.size());
                sess.setMetadata(meta);
            } catch (RuntimeException e) {
                Log.w("RawVideoExport", "мета: " + e);
            }
        }
        if (rc == 0) {
            try {
                // The muxer is closed only on success, and a failure while closing turns the
                // result into -4.
                sess.closeMuxer();
            } catch (IOException | RuntimeException e) {
                err = "приёмник: " + e;
                rc = -4;
            }
        }
        // Any non-zero code aborts the session, including a code set by the muxer step just above.
        if (rc != 0) sess.abort();
        String mi = sess.getMuxerInfo();
        if (mi != null) putJson(info, "muxer", mi);
        String emsg = (rc == -6 && err == null) ? "отменено" : err;
        double totalMs = (System.nanoTime() - t0) / 1e6;
        putJson(info, "slotsDone", totalFrames);
        putJson(info, "developed", okFrames);
        putJson(info, "totalMs", Math.round(totalMs));
        // Averages are guarded so that zero counts give 0 instead of a division by zero; 240 slots
        // in 12000 ms gives 50 ms per slot.
        putJson(info, "msPerSlot", totalFrames > 0 ? totalMs / totalFrames : 0);
        putJson(info, "msPerDeveloped", okFrames > 0 ? totalMs / okFrames : 0);
        putJson(info, "devSlotMs", okFrames > 0 ? okNs / 1e6 / okFrames : 0);
        // Repeat slots are all slots not counted as developed.
        putJson(info, "repeatSlotMs", totalFrames - okFrames > 0
                ? repNs / 1e6 / (totalFrames - okFrames) : 0);
        putJson(info, "swapMs", totalFrames > 0 ? swapNs / 1e6 / totalFrames : 0);
        putJson(info, "glFinish", glFinish);
        putJson(info, "pattern", Boolean.FALSE);
        if (vout != null) {
            putJson(info, "encFrames", vout.frameCount);
            putJson(info, "encBytes", vout.totalBytes);
            putJson(info, "encKeyFrames", vout.keyFrameCount);
            putJson(info, "encPtsMismatch", vout.droppedCount);
            putJson(info, "encReordered", vout.outOfOrderCount);
            if (vout.maxBufferCapacity > 0) {
                // Output buffer capacity is shown as one value when all buffers matched, otherwise
                // as a min..max range.
                putJson(info, "encOutCap", vout.minBufferCapacity == vout.maxBufferCapacity
                        ? String.valueOf(vout.maxBufferCapacity) : vout.minBufferCapacity + ".." + vout.maxBufferCapacity);
                putJson(info, "encMaxFrameBytes", vout.maxFrameSize);
                putJson(info, "encMaxKeyBytes", vout.maxKeyFrameSize);
            }
            putJson(info, "encFlags", vout.combinedFlags);
            if (vout.emptyFrameCount > 0)
                putJson(info, "encEmpty", vout.emptyFrameCount);

            // When the counts differ, up to 200 missing frame indices are listed.
            if (vout.frameCount != totalFrames)
                putJson(info, "encMissing", vout.collectMissingFrames(200, totalFrames));
            putJson(info, "bitDepth", vout.bitDepth);
            putJson(info, "spsProfile", vout.profileIdc);
            if (vout.rewriteCount > 0)
                putJson(info, "vuiFixedFrames", vout.rewriteCount);
            JSONObject nv12Info = nv12Layout;
            if (nv12Info != null) putJson(info, "nv12Layout", nv12Info);
            if (p010Capacity >= 0) {
                putJson(info, "p010Capacity", p010Capacity);
                if (layout != null && p010Capacity != layout.bufferSize) {
                    putJson(info, "p010LayoutNote",
                            "ёмкость буфера кодера " + p010Capacity
                                    + " ≠ раскладке P010 Venus " + layout.bufferSize);
                }
            }
            // Achieved bitrate in Mbit/s from the bytes written over the planned duration;
            // 62500000 bytes over 10 s gives 50.
            putJson(info, "encMbps",
                    videoSeconds > 0 ? vout.totalBytes * 8.0 / videoSeconds / 1e6 : 0.0);
            if (vout.outputFormat != null) putJson(info, "outFormat", vout.outputFormat.toString());
        }
        if (rc == 0) {
            info.toString();
        } else {
            // Failures are logged together with the complete info object.
            Log.w("RawVideoExport", "ошибка " + rc + ": " + emsg + " — " + info);
        }
        return new ExportResult(rc, emsg, info);
    }

    /**
     * Flattens source facts, the plan, the chosen options and the export results into a Bundle of
     * named values for the session. The stats argument is the info object built by runExport, so
     * source, window, encoder, stream names and audio output are read from it. Strings go through
     * putStringIfSet, which drops empty ones, and many numbers go in only when positive or flagged
     * as present.
     */
    public static Bundle buildMetadataBundle(Context ctx,
            String sourceName, long handle, EncodeOptions eo,
            JSONObject stats, int bitDepth, int srcKind) {
        Bundle b = new Bundle();
        JSONObject src = stats.optJSONObject("source");
        if (src == null) src = new JSONObject();
        JSONObject plan = null;
        try {
            // The plan is read again from the native summary, falling back to the plan in stats
            // and then to an empty object.
            plan = new JSONObject(nativeInfo(handle)).optJSONObject("plan");
        } catch (JSONException | NullPointerException ignored) {
        }
        if (plan == null) plan = stats.optJSONObject("plan");
        if (plan == null) plan = new JSONObject();

        putStringIfSet("sourceName", sourceName, b);
        String make = src.optString("make");
        String model = src.optString("model");
        String rawUnique = src.optString("uniqueModel");
        putStringIfSet("make", make, b);
        putStringIfSet("model", model, b);
        putStringIfSet("software", src.optString("software"), b);
        putStringIfSet("lensModel", src.optString("lensModel"), b);
        putStringIfSet("srcAppVersion", src.optString("cAppVersion"), b);
        // The unique model must start with a prefix built from make and model, and the trimmed
        // tail must split on single spaces into exactly three parts. A tail of "a b c" gives
        // product "b" and camera ids "c"; the first part is not used.
        String prefix = StringBuilderUtil.appendAll(new StringBuilder().append(make), " ", model, " ");
        if (!make.isEmpty() && !model.isEmpty() && rawUnique.startsWith(prefix)) {
            String tail = rawUnique.substring(prefix.length()).trim();
            String[] p = tail.split(" ");
            if (p.length == 3) {
                putStringIfSet("product", p[1], b);
                putStringIfSet("cameraIds", p[2], b);
            }
        }
        if (src.optInt("iso") > 0) b.putInt("iso", src.optInt("iso"));
        if (src.optDouble("exposure", 0) > 0) b.putDouble("exposureS", src.optDouble("exposure"));
        if (src.optDouble("fnumber", 0) > 0) b.putDouble("fnumber", src.optDouble("fnumber"));
        if (src.optDouble("focal", 0) > 0) b.putDouble("focalMm", src.optDouble("focal"));
        // Coordinates are written only with gps flag 1, and the altitude needs its own flag as
        // well.
        if (src.optInt("gps") == 1) {
            b.putBoolean("gps", true);
            b.putDouble("gpsLat", src.optDouble("gpsLat"));
            b.putDouble("gpsLon", src.optDouble("gpsLon"));
            if (src.optInt("gpsAlt") == 1) b.putDouble("gpsAltM", src.optDouble("gpsAltM"));
        }
        b.putInt("rawWidth", src.optInt("width"));
        b.putInt("rawHeight", src.optInt("height"));
        b.putInt("rawBits", src.optInt("bps"));
        if (src.optInt("comment") == 1) {
            putStringIfSet("rawType", src.optString("cRawType"), b);
            putStringIfSet("rawQuant", src.optString("cQuant"), b);
        }
        b.putBoolean("lj92", src.optInt("compression") == 7);
        b.putInt("zipMethod", src.optInt("zipMethod"));
        b.putInt("framesCompressed", src.optInt("framesCompressed"));
        // mcpro sources add their own block; when they report a raw bit depth, the rawType and
        // rawQuant set from the comment fields are overwritten, so 12 becomes "raw12".
        if ("mcpro".equals(src.optString("container"))) {
            b.putString("container", "mcpro");
            putStringIfSet("mcLevel", src.optString("mcLevel"), b);
            b.putDouble("mcK", src.optDouble("mcK", 0));
            int rawBits = src.optInt("mcRawBits");
            if (rawBits > 0) {
                b.putString("rawType", "raw" + rawBits);
                b.putString("rawQuant", src.optInt("mcRawLog") == 1 ? "log" : "linear");
            }
            b.putInt("mcLostFrames", src.optInt("mcLost"));
        }

        JSONObject audioIn = plan.optJSONObject("audio");
        // Audio kind 1 is wav, 2 is m4a, 4 is mcpa, and any other non-zero kind is "other"; the
        // float flag and bit depth are written only for kinds 1 and 4, with float meaning format
        // 3.
        int audioSource = audioIn != null ? audioIn.optInt("kind") : 0;
        if (audioSource != 0) {
            b.putString("audioSrc", audioSource == 1 ? "wav" : audioSource == 2 ? "m4a"
                    : audioSource == 4 ? "mcpa" : "other");
            if (audioSource == 1 || audioSource == 4) {
                b.putBoolean("audioSrcFloat", audioIn.optInt("format") == 3);
                b.putInt("audioSrcBits", audioIn.optInt("bits"));
            }
            b.putInt("audioSrcRate", audioIn.optInt("rate"));
            b.putInt("audioSrcChannels", audioIn.optInt("channels"));
        }
        if (src.optDouble("cAudioStretch", 0) > 0)
            b.putDouble("audioStretch", src.optDouble("cAudioStretch"));
        b.putInt("frames", plan.optInt("frames"));
        b.putLong("slots", plan.optLong("slots"));
        b.putInt("repeats", plan.optInt("repeats"));
        b.putInt("leadFill", plan.optInt("leadFill"));
        b.putInt("badFrames", plan.optInt("badFrames"));
        putStringIfSet("timing", plan.optString("timing"), b);
        // Dropped slots are the grid slot count, or the slot count when that key is absent, minus
        // the good frames, floored at 0; 240 - 236 gives 4.
        b.putInt("dropped",
                (int) Math.max(0L, plan.optLong("gridSlots", plan.optLong("slots"))
                        - plan.optInt("goodFrames")));
        b.putInt("gaps", plan.optInt("gaps"));
        b.putDouble("captureFps", plan.optDouble("captureFps", 0));
        b.putInt("fpsNum", plan.optInt("fpsNum"));
        b.putInt("fpsDen", Math.max(1, plan.optInt("fpsDen", 1)));
        b.putBoolean("speedChanged", plan.optInt("speedChanged") == 1);
        if (src.optInt("asShotOk") == 1) {
            b.putBoolean("asShotOk", true);
            b.putDouble("asShotTemp", src.optDouble("asShotTemp"));
            b.putDouble("asShotTint", src.optDouble("asShotTint"));
        }

        // Debayer codes 1, 2 and 3 have their own names, and every other value, 0 included, is
        // named "MHC".
        b.putString("debayer", eo.debayer == 1 ? "AHD"
                : eo.debayer == 2 ? "bilinear"
                        : eo.debayer == 3 ? "AHD + chroma denoise" : "MHC");
        b.putString("filter", eo.filter == 0 ? "Catmull-Rom" : "box");
        b.putInt("inWidth", stats.optInt("cropW"));
        b.putInt("inHeight", stats.optInt("cropH"));
        b.putInt("outWidth", stats.optInt("outW"));
        b.putInt("outHeight", stats.optInt("outH"));
        JSONObject window = stats.optJSONObject("window");
        if (window != null) {
            b.putInt("scaledWidth", window.optInt("fromW"));
            b.putInt("scaledHeight", window.optInt("fromH"));
        }
        b.putBoolean("wbUser", eo.wbUser);
        if (eo.wbUser) {
            b.putDouble("wbTemp", eo.wbTemp);
            b.putDouble("wbTint", eo.wbTint);
        }
        b.putDouble("ev", eo.ev);
        // The LUT is identified by its name and the SHA-256 of its bytes in lowercase hex; without
        // that algorithm, the hash is left out.
        if (eo.lut != null) {
            putStringIfSet("lutName", eo.lutName, b);
            byte[] lutBytes = eo.lut;
            String sha = null;
            try {
                sha = toHex(MessageDigest.getInstance("SHA-256").digest(lutBytes));
            } catch (NoSuchAlgorithmException ignored) {
            }
            putStringIfSet("lutSha256", sha, b);
        }
        b.putString("profile", eo.profile == 1 ? "HLG" : eo.profile == 2 ? "HDR10" : "Rec709");
        b.putString("curve", eo.profile == 1 ? "HLG" : eo.profile == 2 ? "PQ" : "Rec709");
        if (stats.has("maxCLL")) {
            b.putInt("maxCll", stats.optInt("maxCLL"));
            b.putInt("maxFall", stats.optInt("maxFALL"));
        }
        // The value is "none" when the source has no warp data; otherwise it is "on" or "off"
        // according to the warp option.
        b.putString("distortion", src.optInt("warp") == 0 ? "none" : eo.warp ? "on" : "off");
        putStringIfSet("encoder", stats.optString("encoder"), b);
        putStringIfSet("mime", stats.optString("mime"), b);
        // The profile name found in the stream is preferred over the requested encoder profile
        // name.
        putStringIfSet("codecProfile",
                stats.has("streamProfileName")
                        ? stats.optString("streamProfileName")
                        : stats.optString("encoderProfileName"),
                b);
        putStringIfSet("codecLevel", stats.optString("streamLevelName"), b);
        b.putInt("bitrate", stats.optInt("bitrate"));
        if (bitDepth > 0) b.putInt("bitDepth", bitDepth);
        b.putString("input", CodecProbe.inputFormatName(srcKind));
        JSONObject audioOut = stats.optJSONObject("audio");
        if (audioOut != null) {
            putStringIfSet("audioOut", audioOut.optString("out"), b);
            if (audioOut.optInt("rate") > 0) b.putInt("audioOutRate", audioOut.optInt("rate"));
            if ("aac-enc".equals(audioOut.optString("out"))) {
                b.putInt("audioOutBitrate", audioOut.optInt("bitrate"));
                putStringIfSet("audioEncoder", audioOut.optString("encoder"), b);
            }
        }
        try {
            // If the version lookup fails, the app version is simply left out.
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            putStringIfSet("appVersion", pi.versionName, b);
            b.putLong("appVersionCode", pi.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        b.putInt("converterVersion", 2);
        putStringIfSet("deviceMake", Build.MANUFACTURER, b);
        putStringIfSet("deviceModel", Build.MODEL, b);
        putStringIfSet("deviceProduct", Build.PRODUCT, b);
        b.putInt("deviceSdk", Build.VERSION.SDK_INT);
        b.putLong("timeMs", System.currentTimeMillis());
        return b;
    }

    /**
     * Skips null and empty values so that absent facts produce no key at all.
     */
    public static void putStringIfSet(String key, String value, Bundle bundle) {
        if (value != null && !value.isEmpty()) bundle.putString(key, value);
    }

    /**
     * Entry point for one export to a descriptor. It checks the muxer and the native library,
     * builds the session with a base name, parses an optional LUT, maps the gyro and timing
     * options, and opens the native handle. It then runs runExport while the handle is published
     * for cancel(). Afterwards, a failure on a session that ran out of space becomes -12, the
     * target is prepared on success, and an output block and free-space figures are added to the
     * info.
     */
    public final ExportResult exportFile(Context ctx, ParcelFileDescriptor pfd,
            EncodeOptions eo, String muxerChoice,
            ExportTarget target,
            SettingsStore store) {
        // Anything other than "mp4", ignoring case, gives mov; null included.
        String ext = "mp4".equalsIgnoreCase(muxerChoice) ? "mp4" : "mov";
        Mp4Muxer.initMuxer();
        if (Mp4Muxer.muxerClass == null) {
            return new ExportResult(-3, "нет муксера приложения "
                    + "(lv.brivirio.mcpro24fps.RawConvMuxer)", null);
        }
        // The name falls back to the descriptor's file name, which can be null; sourceName then
        // turns it into "clip".
        if (eo.outName == null) eo.outName = getFdPath(pfd.getFd());
        boolean debug = (ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        String curve = eo.profile == 1 ? "hlg" : eo.profile == 2 ? "pq" : "rec709";
        ExportSession sess = new ExportSession(target, sourceName(eo.outName), curve, ext,
                eo.profile == 2, debug, eo.wbDialog);
        ExportResult r;
        if (!supported) {
            r = new ExportResult(-20, "librawplayer не загружен", null);
        } else {
            r = null;
        }
        if (r == null) {
            // rights is true only in debuggable builds; it enables the debugMode encoder rejection
            // in runExport and feeds the probe's last argument.
            boolean rights = (ctx.getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            BillingHelper bill = BillingHelper.loadEntitlements(ctx,
                    "RawVideoExport");
            long lutHandle = 0;
            long handle;
            if (eo.lut != null) {
                String[] le = new String[1];
                // Parse errors come back in le[0], and a 0 handle ends the export with -8.
                lutHandle = RawPlayerNative.lutParse(eo.lut, le);
                if (lutHandle == 0) {
                    sess.abort();
                    r = new ExportResult(-8, "LUT: " + le[0], null);
                }
            }
            if (r == null) {
                // gyro modes: -1 off, 0 and 2 pass through, 1 falls back to 2, 3 adds the synthetic flag
                int gm = eo.metadataMode;
                String gyroNote = null;
                int nativeGyro = -1;
                // Values outside -1..3 count as off, and a muxer without gyro support also forces
                // off, with its own note.
                if (gm < -1 || gm > 3) gm = -1;
                if (gm == 1) {
                    gyroNote = "CAMM закрыт (как в приложении) — GPMF";
                    gm = 2;
                }
                if (gm == -1)
                    gyroNote = "без гиро (выбор)";
                else if (!Mp4Muxer.isGyroAvailable()) {
                    gyroNote = "приёмник без гиро";
                    gm = -1;
                }
                if (gm != -1) {
                    // Native gyro flags: mode 0 gives 0, mode 2 gives 1 and mode 3 gives 8 | 1 =
                    // 9; off stays -1.
                    nativeGyro = gm == 0 ? 0 : ((gm == 3 ? 8 : 0) | 1);
                }
                // Only timing modes 1 and 2 pass through, and anything else becomes 0.
                int timingMode = (eo.timingMode == 1
                        || eo.timingMode == 2) ? eo.timingMode : 0;
                // Entries are positional: the options, then fixed values, the native gyro flags,
                // the timing mode and a final fixed 1, in this order.
                int[] openP = new int[] {
                        eo.debayer, eo.filter, eo.crop, 0,
                        0, eo.profile,
                        1,
                        eo.warp ? 1 : 0,
                        eo.wbUser ? 1 : 0, eo.normalize ? 1 : 0,
                        10,
                        nativeGyro, timingMode, 1
                };
                // Float options: exposure, a fixed 1, then white-balance temperature and tint.
                float[] openF = new float[] {
                        (float) eo.ev, 1f, (float) eo.wbTemp, (float) eo.wbTint
                };
                String[] openErr = new String[1];
                // Starts at -2, so -2 is reported when nativeOpen returns 0 without writing a code
                // of its own.
                int[] openRc = new int[] {
                        -2
                };
                handle = nativeOpen(pfd.getFd(), openP, openF,
                        lutHandle, (byte[]) bill.state, false, openErr, openRc);
                if (handle == 0) {
                    sess.abort();
                    Log.w("RawVideoExport", "не открыто: " + openRc[0] + " " + openErr[0]);
                    r = new ExportResult(openRc[0], openErr[0], null);
                } else {
                    // The handle is published under the lock, and a cancel that came before it
                    // existed is then applied.
                    synchronized (this) {
                        nativeHandle = handle;
                        if (cancelled) nativeCancel(handle);
                    }
                    try {
                        String nm = eo.outName != null ? eo.outName : getFdPath(pfd.getFd());
                        r = runExport(ctx, nm, handle, eo, rights, sess, store, gm, gyroNote);
                    } finally {
                        // The handle is cleared and closed under the same lock, so cancel() cannot
                        // pass a closed handle to nativeCancel.
                        synchronized (this) {
                            nativeHandle = 0;
                            nativeClose(handle);
                        }
                    }
                }
            }
        }
        int rc = r.code;
        String msg = (String) r.message;

        // Failures other than cancellation and the explicit space error become -12 when the
        // session saw storage run out.
        if (rc != 0 && rc != -6 && rc != -11 && sess.noSpace) {
            msg = TextUtil.concat("закончилось место: ", msg);
            rc = -12;
        }

        // The target is prepared only for successful exports.
        if (rc == 0) target.prepare();

        JSONObject obj = (JSONObject) r.info;
        if (obj == null) obj = new JSONObject();
        JSONObject out = new JSONObject();
        String fileName = target.fileName;
        ArrayList entries = target.items;
        putJson(out, "name", fileName);
        putJson(out, "where", target.getDisplayName());
        Uri uri = target.outputUri;
        putJson(out, "uri", uri != null ? uri.toString() : null);
        putJson(out, "readable", target.active);
        if (target.errorMessage != null) putJson(out, "note", target.errorMessage);
        if (!entries.isEmpty())
            putJson(out, "sides", new JSONArray(entries));
        putJson(obj, "output", out);
        putJson(obj, "freeBytes", sess.freeBytes);
        // Only when the free bytes are known, a reserve of a tenth of the estimated need, but at
        // least 32 MiB, is reported; a need of 68750000 gives 6875000, so 33554432 is written.
        if (sess.freeBytes >= 0L)
            putJson(obj, "reserveBytes", Math.max(33554432L,
                    obj.optLong("needBytes") / 10L));
        if (sess.noSpace)
            putJson(obj, "noSpaceFreeBytes", sess.freeSpaceAtFail);
        // Logged only when the code was rewritten here; runExport already logs its own failures.
        if (rc != r.code) Log.w("RawVideoExport", "ошибка " + rc + ": " + msg);
        return new ExportResult(rc, msg, obj);
    }
}
