/*
 * Wraps a native MP4/MOV writer reached through NativeMuxer, whose handle lives in muxerHandle. A
 * caller opens it, adds the video track first, and only then adds audio, gyro, timecode, HDR and
 * edit data, because each of those steps checks that a video track exists. It then writes samples
 * through the write methods, which copy heap buffers into reusable direct buffers. It ends with
 * finish, which writes file metadata and closes the file, or with abort. Each step appends to
 * summaryText, which summary returns as a readable description of what went into the file.
 */
package lv.brivirio.mcpro24fps;

import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import unnamed.ColorMath;
import unnamed.ConvMeta;
import unnamed.DisplayUtils;
import unnamed.EventTransportHelper;

// Мультиплексор в MP4 или MOV через NativeMuxer
public final class RawConvMuxer {

    // Как писать SEI с уровнями яркости
    public static final int SEI_KEEP = 0;
    /**
     * Valid values for seiMode are 0, 1 and 2; it is only passed to the native side for HEVC
     * tracks in setHdrStaticInfo, and -1 is sent otherwise.
     */
    public static final int SEI_REWRITE = SEI_KEEP + 1;
    public static final int SEI_REMOVE = SEI_REWRITE + 1;

    /**
     * Zero means not open or already closed; finish and abort set it back to zero before releasing
     * the native handle, so a second call cannot release it twice.
     */
    public long muxerHandle;
    public boolean movContainer; // MOV вместо MP4
    public boolean hasHdrInfo; // заданы mdcv HDR10
    public String mimeType; // MIME видео
    /**
     * Stays -1 until a track is added; the guards test for values above zero, so the native side
     * is expected to return positive track ids.
     */
    public int videoTrack = -1; // Номер дорожки видео
    public int audioTrack = -1; // Номер дорожки звука
    public int metaTrack = -1; // Номер дорожки гиро
    /**
     * Counters are only increased after the native write reports success, and finish prints them
     * in the summary.
     */
    public long videoFrames, videoBytes, audioSamples, audioBytes, metaSamples, metaBytes;
    public int seiMode = SEI_REWRITE; // Режим SEI
    /**
     * Stored by setContentLightLevel and written in finish, but only when HDR static info was also
     * set; -1 means not given.
     */
    public int maxCll = -1, maxFall = -1; // clli: MaxCLL/MaxFALL
    /**
     * Each buffer is reused across calls and only replaced by a larger one when a sample does not
     * fit.
     */
    public ByteBuffer videoBuffer, audioBuffer, metaBuffer; // direct-буферы для heap-входа
    public String summaryText = "";

    /**
     * Returns false without touching the open muxer if one is already open.
     */
    public boolean open(int videoOffset, String containerName) {
        if (muxerHandle != 0) return false;
        // Any name other than "mp4" (case ignored), including null, selects MOV.
        movContainer = !"mp4".equalsIgnoreCase(containerName);
        muxerHandle = NativeMuxer.createMuxer(videoOffset, movContainer ? "mov" : "mp4");
        return muxerHandle != 0;
    }

    public void setSeiMode(int mode) { seiMode = mode; }

    // Видео-дорожка: AVC, HEVC, AV1, APV - кодек по mime с кодека
    public int addVideoTrack(MediaFormat format, int width, int height, int rotation, int timeScale,
                             int timeInc, int colorPrimaries, int colorTransfer, int colorMatrix,
                             int colorRange) throws IOException {
        // The same guard pattern is used by every method: call EventTransportHelper.throwIo, then
        // return a neutral value in case that call comes back.
        if (muxerHandle == 0) {
            EventTransportHelper.throwIo("муксер не открыт");
            return 0;
        }
        // Only one video track per muxer; the other track methods depend on videoTrack being set
        // here.
        if (videoTrack > 0) {
            EventTransportHelper.throwIo("дорожка видео уже есть");
            return 0;
        }
        mimeType = format.getString(MediaFormat.KEY_MIME);

        // Округлённая частота кадров: timeScale / timeInc
        int frameDelta = (int) Math.max(1, Math.round((double) timeScale / Math.max(1, timeInc)));
        int newTrack;
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
            // HEVC needs VPS, SPS and PPS as separate NAL bodies, so csd-0 is split; AVC already
            // delivers SPS and PPS in two keys.
            byte[][] parts = splitVpsSpsPps(getFormatBytes(format, "csd-0"));
            if (parts == null) {
                EventTransportHelper.throwIo("HEVC: в csd-0 нет VPS/SPS/PPS");
                return 0;
            }
            newTrack = NativeMuxer.addVideoTrackH265(muxerHandle, parts[0], parts[1], parts[2],
                    width, height, 1, 1, colorPrimaries, colorTransfer, colorMatrix, colorRange,
                    rot(rotation), frameDelta, 2);
        } else if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mimeType)) {
            byte[] sps = getFormatBytes(format, "csd-0"), pps = getFormatBytes(format, "csd-1");
            if (sps == null || pps == null) {
                EventTransportHelper.throwIo("AVC: нет csd-0/csd-1");
                return 0;
            }
            newTrack = NativeMuxer.addVideoTrackH264(muxerHandle, sps, pps, width, height, 1, 1,
                    colorPrimaries, colorTransfer, colorMatrix, colorRange,
                    rot(rotation), frameDelta, 2);
        } else if (MediaFormat.MIMETYPE_VIDEO_AV1.equals(mimeType)) {
            int av1Level = 0;
            if (format.containsKey(MediaFormat.KEY_LEVEL)) {
                int codecLevel = format.getInteger(MediaFormat.KEY_LEVEL);
                // Only a level given as a single set bit is used; its bit position becomes
                // av1Level. Example: 0x100 gives 8, and anything above bit 23 is capped at 23.
                // Other values leave it at 0.
                if (codecLevel > 0 && Integer.bitCount(codecLevel) == 1)
                    av1Level = Math.min(23, Integer.numberOfTrailingZeros(codecLevel));
            }
            newTrack = NativeMuxer.addVideoTrackAV1(muxerHandle, getFormatBytes(format, "csd-0"),
                    width, height, 1, 1, 0, av1Level,
                    colorPrimaries, colorTransfer, colorMatrix, colorRange,
                    rot(rotation), frameDelta, 2);
        } else if ("video/apv".equals(mimeType)) {
            newTrack = NativeMuxer.addVideoTrackAPV(muxerHandle, getFormatBytes(format, "csd-0"),
                    width, height, 1, 1,
                    colorPrimaries, colorTransfer, colorMatrix, colorRange,
                    rot(rotation), frameDelta, 2);
        } else {
            EventTransportHelper.throwIo("кодек " + mimeType + " не поддержан");
            return 0;
        }

        // Unlike the guards above, a failed native add always throws directly.
        if (newTrack <= 0) throw new IOException("дорожка " + mimeType + " не добавлена (" + newTrack + ")");
        videoTrack = newTrack;
        // Replaces any earlier summary, so the video line always comes first and the other methods
        // append to it.
        summaryText = mimeType + " " + width + "x" + height + " " + timeScale + "/" + timeInc +
                " rot " + rot(rotation) + " colr " + colorPrimaries + "/" + colorTransfer + "/" + colorMatrix + "/" + colorRange;
        return newTrack;
    }

    // Правки времени звука (elst)
    public void setAudioEdits(long[] durations, long[] mediaStarts) {
        // Requires an audio track, so it must follow addAudioTrackPcm or addAudioTrackAac.
        if (muxerHandle == 0 || audioTrack <= 0) {
            EventTransportHelper.throwIo("правки звука без дорожки звука");
            return;
        }
        if (!NativeMuxer.setAudioEdits(muxerHandle, durations, mediaStarts)) {
            EventTransportHelper.throwIo("правки elst звука не приняты");
            return;
        }
        StringBuilder summary = new StringBuilder();
        // The arrays are paired by index and mediaStarts must hold at least durations.length
        // entries. Example: durations {48000} and starts {1024} give "48000@1024".
        for (int editIndex = 0; editIndex < durations.length; editIndex++)
            summary.append(editIndex > 0 ? " " : "").append(durations[editIndex]).append('@').append(mediaStarts[editIndex]);
        summaryText += ", elst звука [" + summary + "]";
    }

    // HDR10: mdcv из HDRStaticInfo Type 1 (25 байт)
    public void setHdrStaticInfo(byte[] bytes) {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("HDR10 до дорожки видео");
            return;
        }
        // Only the 25-byte form whose first byte is 0 is accepted.
        if (bytes == null || bytes.length < 25 || bytes[0] != 0) {
            EventTransportHelper.throwIo("HDRStaticInfo: не Type 1 из 25 байт");
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(1); // поле Type пропускается
        int[] unsigned = new int[10];
        // Eight little-endian unsigned 16-bit values from bytes 1 to 16; the mask keeps values
        // above 32767 positive.
        for (int fieldIndex = 0; fieldIndex < 8; fieldIndex++) unsigned[fieldIndex] = buffer.getShort() & 0xFFFF;
        // макс. яркость ×10000
        unsigned[8] = (buffer.getShort() & 0xFFFF) * 10000;
        unsigned[9] = buffer.getShort() & 0xFFFF;
        // Set before the native call, so finish will still try the clli step even if the mdcv
        // boxes were refused here.
        hasHdrInfo = true;
        // SEI rewriting is requested only for HEVC; for other codecs -1 tells the native side to
        // leave SEI alone.
        int sei = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType) ? seiMode : -1;
        // The two -1 arguments leave MaxCLL and MaxFALL unset at this point. A refusal is only
        // logged, not thrown.
        if (!NativeMuxer.setVideoHdrInfo(muxerHandle, unsigned, -1, -1, sei))
            Log.w("RawConvMuxer", "mdcv: боксы не поставлены (" + mimeType + ")");
        summaryText += ", mdcv " + unsigned[4] + "," + unsigned[5] + "/" + unsigned[2] + "," +
                unsigned[3] + "/" + unsigned[0] + "," + unsigned[1] + " W " + unsigned[6] + "," +
                unsigned[7] + " L " + unsigned[8] + "/" + unsigned[9] + (sei >= 0 ? ", SEI " + sei : "");
    }

    // Максимальная световая инфо (cll)
    public void setContentLightLevel(int maxCll, int maxFall) {
        // Nothing is sent to the native side here; finish applies both values after writing the
        // metadata.
        this.maxCll = maxCll;
        this.maxFall = maxFall;
    }

    // Дорожка гиро: только после дорожки видео
    public int addMetaTrack(String gyroQuat, String quatLayout, int hintRateMkHz) throws IOException {
        // Like audio, the gyro track must come after the video track, and only one is allowed.
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("гиро до дорожки видео");
            return 0;
        }
        if (metaTrack > 0) {
            EventTransportHelper.throwIo("дорожка гиро уже есть");
            return 0;
        }
        int newTrack = NativeMuxer.addMetaTrack(muxerHandle, gyroQuat, quatLayout, hintRateMkHz);
        if (newTrack <= 0) throw new IOException("дорожка гиро " + gyroQuat + " не добавлена (" + newTrack + ")");
        metaTrack = newTrack;
        summaryText += ", гиро " + gyroQuat + " «" + quatLayout + "»" +
                (hintRateMkHz > 0 ? " сетка " + hintRateMkHz + " мкс" : "");
        return newTrack;
    }

    public void writeMeta(ByteBuffer buffer, int offset, int size, long pts) throws IOException {
        if (muxerHandle == 0 || metaTrack <= 0) {
            EventTransportHelper.throwIo("гиро до дорожки гиро");
            return;
        }
        // Heap-буфер копируется в direct-буфер
        if (!buffer.isDirect()) {
            // The staging buffer is at least 64 KiB (65,536 bytes) and grows to fit a larger
            // sample.
            if (metaBuffer == null || metaBuffer.capacity() < size) metaBuffer = ByteBuffer.allocateDirect(Math.max(size, 64 << 10));
            // Works on a duplicate so the caller's buffer keeps its own position and limit. The
            // copied sample then starts at 0 in the staging buffer, so offset is reset.
            ByteBuffer source = buffer.duplicate();
            source.limit(offset + size).position(offset);
            metaBuffer.clear();
            metaBuffer.put(source);
            buffer = metaBuffer;
            offset = 0;
        }
        // A refused sample throws, and the counters below are not advanced for it.
        if (!NativeMuxer.writeMetaSample(muxerHandle, metaTrack, buffer, offset, size, pts))
            throw new IOException("гиро: сэмпл " + metaSamples + " не записан (" + size + " байт, " + pts + " мкс)");
        metaSamples++;
        metaBytes += size;
    }

    /**
     * Filled by setMeta and written as keyed metadata in finish. The GPS string below is only
     * written when this map is non-empty.
     */
    public LinkedHashMap<String, String> metaItems;
    public String gps;
    public void setMeta(Bundle meta) {
        try {
            metaItems = bundleToMeta(meta);
            // The string is built from latitude, longitude and, when "gpsAltM" is present,
            // altitude with the CRSWGS_84 tag, and it ends with "/". When the "gps" flag is false
            // or the bundle is null, it stays null.
            gps = meta != null && meta.getBoolean("gps")
                    ? DisplayUtils.formatLatitude(meta.getDouble("gpsLat")) + DisplayUtils.formatLongitude(meta.getDouble("gpsLon"))
                    + (meta.containsKey("gpsAltM")
                    ? DisplayUtils.formatAltitude(meta.getDouble("gpsAltM")).concat("CRSWGS_84") : "") + "/"
                    : null;
        } catch (RuntimeException e) { // ошибка в метаданных не мешает записи
            Log.e("RawConvMuxer", "мета: " + e);
            metaItems = null;
            gps = null;
        }
    }

    /**
     * Lombok lets the IOException below leave the method even though no throws clause is declared.
     */
    @SneakyThrows
    public int addAudioTrackPcm(int sampleRate, int channelCount, int bits, boolean isFloat) {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("звук до дорожки видео");
            return 0;
        }
        if (audioTrack > 0) {
            EventTransportHelper.throwIo("дорожка звука уже есть");
            return 0;
        }
        // PCM goes only into MOV; for MP4 the caller must use AAC.
        if (!movContainer) {
            EventTransportHelper.throwIo("PCM — только в MOV");
            return 0;
        }
        // Only two forms pass: 16-bit integer samples, or 32-bit float samples. Example: 24-bit
        // integer is rejected.
        if (!(bits == 16 && !isFloat) && !(bits == 32 && isFloat)) {
            throw new IOException("PCM " + bits + " бит" + (isFloat ? " float" : "") + " не поддержан (16 или float 32)");
        }
        int track = NativeMuxer.addAudioTrackPCM(muxerHandle, sampleRate, bits, channelCount, isFloat);
        if (track <= 0) {
            EventTransportHelper.throwIo("дорожка PCM не добавлена (" + track + ")");
            return 0;
        }
        audioTrack = track;
        summaryText += ", PCM " + (isFloat ? "float " : "") + bits + " бит " +
                sampleRate + " Гц " + channelCount + " кан.";
        return track;
    }

    public int addAudioTrackAac(byte[] specific, int sampleRate, int channelCount, int aacProfile) {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("звук до дорожки видео");
            return 0;
        }
        if (audioTrack > 0) {
            EventTransportHelper.throwIo("дорожка звука уже есть");
            return 0;
        }
        // The AudioSpecificConfig is at least two bytes long.
        if (specific == null || specific.length < 2) {
            EventTransportHelper.throwIo("AAC: нет AudioSpecificConfig");
            return 0;
        }
        int track = NativeMuxer.addAudioTrackAAC(muxerHandle, specific, sampleRate, channelCount, aacProfile);
        if (track <= 0) {
            EventTransportHelper.throwIo("дорожка AAC не добавлена (" + track + ")");
            return 0;
        }
        audioTrack = track;
        StringBuilder asc = new StringBuilder();
        // Each byte is shown as two lowercase hex digits. Example: {0x12, 0x10} gives "1210".
        for (byte b : specific) {
            asc.append(String.format("%02x", b & 0xFF));
        }
        summaryText += ", AAC " + sampleRate + " Гц " + channelCount + " кан. asc " + asc;
        return track;
    }

    public String summary() {
        return summaryText;
    }

    /**
     * The frame counter is used in the error text, so it names the index of the frame that failed.
     */
    public void writeVideo(ByteBuffer buffer, int offset, int size, long pts, boolean keyFrame) throws IOException {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("кадр до дорожки видео");
            return;
        }
        // Heap-буфер копируется в direct-буфер
        if (!buffer.isDirect()) {
            if (videoBuffer == null || videoBuffer.capacity() < size)
                videoBuffer = ByteBuffer.allocateDirect(Math.max(size, 1024 << 10));
            ByteBuffer source = buffer.duplicate();
            source.limit(offset + size).position(offset);
            videoBuffer.clear();
            videoBuffer.put(source);
            buffer = videoBuffer;
            offset = 0;
        }
        if (!NativeMuxer.writeVideoSample(muxerHandle, buffer, offset, size, pts, keyFrame)) {
            throw new IOException("кадр " + videoFrames + " не записан (" + size + " байт, " + pts + " мкс)");
        }
        videoFrames++;
        videoBytes += size;
    }

    public boolean hasAudio() {
        return audioTrack > 0;
    }

    /**
     * Unlike writeVideo, no timestamp is passed here; flags go to the native writer unchanged.
     */
    public void writeAudio(ByteBuffer idlebuffer, int offset, int size, int flags) throws IOException {
        if (muxerHandle == 0 || audioTrack <= 0) {
            EventTransportHelper.throwIo("звук до дорожки звука");
            return;
        }
        if (!idlebuffer.isDirect()) { // heap-буфер копируется в direct
            if (audioBuffer == null || audioBuffer.capacity() < size)
                audioBuffer = ByteBuffer.allocateDirect(Math.max(size, 64 << 10));
            ByteBuffer source = idlebuffer.duplicate();
            source.limit(offset + size).position(offset);
            audioBuffer.clear();
            audioBuffer.put(source);
            idlebuffer = audioBuffer;
            offset = 0;
        }
        if (!NativeMuxer.writeAudioSample(muxerHandle, idlebuffer, offset, size, flags))
            throw new IOException("звук: сэмпл " + audioSamples + " не записан (" + size + " байт)");
        audioSamples++;
        audioBytes += size;
    }

    /**
     * The native side decides what a zero or negative value means; the summary only records
     * positive ends.
     */
    public void setVideoEndUs(long endUs) {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("конец видео до дорожки видео");
            return;
        }
        if (!NativeMuxer.setVideoEndUs(muxerHandle, endUs)) {
            EventTransportHelper.throwIo("конец видео не принят");
            return;
        }
        if (endUs > 0) summaryText += ", конец " + endUs + " мкс";
    }

    // Дорожка тайм-кода (tmcd)
    public void addTimecode(int frameRate, int hours, int minutes, int seconds, int frames) {
        if (muxerHandle == 0 || videoTrack <= 0) {
            EventTransportHelper.throwIo("тайм-код до дорожки видео");
            return;
        }
        // The frame rate must be from 1 to 255. Hours go to the native side as a short and the
        // other fields as bytes.
        if (frameRate < 1 || frameRate > 255) {
            EventTransportHelper.throwIo("тайм-код: частота " + frameRate + " вне 1..255");
            return;
        }
        // Each call adds a new timecode track; nothing here limits it to one.
        int track = NativeMuxer.addTimecodeTrack(muxerHandle, frameRate, false);
        if (track <= 0) {
            EventTransportHelper.throwIo("тайм-код: дорожка не добавлена");
            return;
        }
        if (!NativeMuxer.addTimecodeData(muxerHandle, track, (short) hours, (byte) minutes, (byte) seconds, (byte) frames, frameRate)) {
            EventTransportHelper.throwIo("тайм-код: значение не принято");
            return;
        }
        // Locale.US keeps the digits ASCII whatever the device language. Example: 1, 2, 3, 4 at 25
        // fps gives "tmcd 01:02:03:04@25".
        summaryText += String.format(Locale.US, ", tmcd %02d:%02d:%02d:%02d@%d", hours, minutes, seconds, frames, frameRate);
    }

    public void finish() {
        if (muxerHandle == 0) {
            EventTransportHelper.throwIo("муксер не открыт");
            return;
        }
        // The handle is kept in a local copy and the field is cleared first, so a later finish or
        // abort sees a closed muxer even if something below throws.
        long handle = muxerHandle; // finally уничтожит его даже на throw ниже
        muxerHandle = 0;
        boolean written = false;
        String writeError = null;
        try {
            if (metaItems != null && !metaItems.isEmpty()) {
                ArrayList<String> keys = new ArrayList<>(), values = new ArrayList<>();
                for (Map.Entry<String, String> e : metaItems.entrySet())
                    if (e.getValue() != null && !e.getValue().isEmpty()) {
                        keys.add(e.getKey());
                        values.add(e.getValue());
                    }
                NativeMuxer.setKeyedMeta(handle, keys.toArray(new String[0]), values.toArray(new String[0]));
                if (gps != null) NativeMuxer.setGPSCoordinates(handle, gps);
                summaryText += ", мета " + keys.size() + " ключей";
            }
            // clli is written only when HDR static info was set and both light levels are zero or
            // more.
            if (hasHdrInfo && maxCll >= 0 && maxFall >= 0)
                if (!NativeMuxer.setVideoHdrInfo(handle, null, maxCll, maxFall, -1))
                    Log.w("RawConvMuxer", "clli: бокс не поставлен (" + mimeType + ")");
            if (!NativeMuxer.finalizeMuxer(handle)) {
                writeError = "finalizeMuxer";
            } else {
                // Runs only after finalization succeeds; a negative count is treated as a write
                // error.
                int seiCount = NativeMuxer.applyVideoSei(handle, true);
                if (seiCount < 0) {
                    writeError = "CLL SEI не исправлены (" + seiCount + ")";
                } else {
                    written = true;
                    summaryText += ", кадров " + videoFrames + ", " + videoBytes + " байт" +
                            (hasHdrInfo ? ", clli " + maxCll + "/" + maxFall + ", CLL SEI " + seiCount : "") +
                            (audioTrack > 0 ? ", звук: сэмплов " + audioSamples + ", " + audioBytes + " байт" : "") +
                            (metaTrack > 0 ? ", гиро: сэмплов " + metaSamples + ", " + metaBytes + " байт" : "");
                }
            }
        } finally {
            // При ошибке откатить SEI; муксер уничтожается в любом случае
            if (!written) NativeMuxer.applyVideoSei(handle, false);
            NativeMuxer.destroyMuxer(handle);
        }
        // The error is reported only after the native handle has been destroyed.
        if (!written) EventTransportHelper.throwIo("L-SMASH: " + writeError);
    }

    public void abort() { // при ошибке: откатить SEI и уничтожить муксер
        long handle = muxerHandle;
        muxerHandle = 0;
        // Safe to call when nothing is open or finish already ran; the handle is cleared before
        // the check.
        if (handle == 0) return;
        NativeMuxer.applyVideoSei(handle, false);
        NativeMuxer.destroyMuxer(handle);
    }

    // Служебные методы
    private static int rot(int rotation) { // Угол поворота в диапазоне 0..359
        // Example: -90 gives (-90 + 360) % 360 = 270, and 450 gives 90.
        return (rotation % 360 + 360) % 360;
    }

    public static byte[] getFormatBytes(MediaFormat mediaFormat, String key) {
        ByteBuffer buffer = mediaFormat.containsKey(key) ? mediaFormat.getByteBuffer(key) : null;
        if (buffer == null) return null;
        // A duplicate is used so the MediaFormat's own buffer position is not moved. Resetting to
        // 0 copies everything up to the limit, even if the buffer was already partly read.
        buffer = buffer.duplicate();
        buffer.position(0); // копия всего буфера с начала
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    private static byte[][] splitVpsSpsPps(byte[] annexB) { // VPS/SPS/PPS из Annex-B csd-0, без стартовых кодов
        if (annexB == null) return null;
        byte[][] parts = new byte[3][];
        int start = -1; // начало тела NAL после стартового кода
        ArrayList<int[]> nals = new ArrayList<>();
        // Searches for the three-byte start code 00 00 01; a NAL body runs from just after one
        // start code to the next.
        for (int i = 0; i + 2 < annexB.length; i++) {
            if (annexB[i] == 0 && annexB[i + 1] == 0 && annexB[i + 2] == 1) {
                if (start >= 0) {
                    int e = i;
                    while (e > start && annexB[e - 1] == 0) e--; // хвостовые нули — часть старт-кода
                    nals.add(new int[]{start, e});
                }
                start = i + 3;
                // Together with the loop's i++, this skips past the start code.
                i += 2;
            }
        }
        // The last NAL runs to the end of the array; an empty tail after a final start code is
        // ignored.
        if (start >= 0 && start < annexB.length) nals.add(new int[]{start, annexB.length});
        for (int[] nal : nals) {
            // Bodies shorter than the two-byte HEVC NAL header are skipped.
            if (nal[1] - nal[0] < 2) continue;
            // The mask drops the sign bits from the byte shift. Example: header byte 0x40 gives 32
            // (VPS), 0x42 gives 33 (SPS) and 0x44 gives 34 (PPS).
            int type = annexB[nal[0]] >> 1 & 0x3F; // HEVC: тип NAL в первом байте заголовка
            // The first NAL of each type wins, and later duplicates are ignored.
            if (type >= 32 && type <= 34 && parts[type - 32] == null)
                parts[type - 32] = Arrays.copyOfRange(annexB, nal[0], nal[1]);
        }
        // Returns null unless all three were found, and addVideoTrack turns that into an error.
        return parts[0] != null && parts[1] != null && parts[2] != null ? parts : null;
    }

    // Ключи метаданных файла из бандла конвертера
    public static LinkedHashMap bundleToMeta(Bundle bundle) {
        Integer zero = 0;
        // A null bundle becomes empty, so every getter below returns its default (0, 0.0, false or
        // null).
        Bundle source = bundle == null ? new Bundle() : bundle;
        ConvMeta meta = new ConvMeta();
        meta.maxCll = -1;
        meta.maxFall = -1;
        meta.sourceName = source.getString("sourceName");
        meta.rawWidth = source.getInt("rawWidth");
        meta.rawHeight = source.getInt("rawHeight");
        meta.rawBits = source.getInt("rawBits");
        meta.rawType = source.getString("rawType");
        meta.rawQuant = source.getString("rawQuant");
        meta.lj92 = source.getBoolean("lj92");
        meta.zipMethod = source.getInt("zipMethod");
        meta.framesCompressed = source.getInt("framesCompressed");
        meta.container = source.getString("container");
        meta.mcLevel = source.getString("mcLevel");
        meta.mcK = source.getDouble("mcK");
        meta.mcLostFrames = source.getInt("mcLostFrames");
        meta.audioSrc = source.getString("audioSrc");
        meta.audioSrcFloat = source.getBoolean("audioSrcFloat");
        meta.audioSrcBits = source.getInt("audioSrcBits");
        meta.audioSrcRate = source.getInt("audioSrcRate");
        meta.audioSrcChannels = source.getInt("audioSrcChannels");
        meta.audioStretch = source.getDouble("audioStretch");
        meta.frames = source.getInt("frames");
        meta.slots = source.getLong("slots");
        meta.repeats = source.getInt("repeats");
        meta.leadFill = source.getInt("leadFill");
        meta.badFrames = source.getInt("badFrames");
        meta.captureFps = source.getDouble("captureFps");
        meta.fpsNum = source.getInt("fpsNum");
        // The denominator defaults to 1 so fpsRatio below has a usable divisor when the key is
        // missing.
        meta.fpsDen = source.getInt("fpsDen", 1);
        meta.timing = source.getString("timing");
        meta.gaps = source.getInt("gaps");
        meta.debayer = source.getString("debayer");
        meta.filter = source.getString("filter");
        meta.inWidth = source.getInt("inWidth");
        meta.inHeight = source.getInt("inHeight");
        meta.outWidth = source.getInt("outWidth");
        meta.outHeight = source.getInt("outHeight");
        meta.scaledWidth = source.getInt("scaledWidth");
        meta.scaledHeight = source.getInt("scaledHeight");
        meta.wbUser = source.getBoolean("wbUser");
        meta.wbTemp = source.getDouble("wbTemp");
        meta.wbTint = source.getDouble("wbTint");
        meta.asShotOk = source.getBoolean("asShotOk");
        meta.asShotTemp = source.getDouble("asShotTemp");
        meta.asShotTint = source.getDouble("asShotTint");
        meta.ev = source.getDouble("ev");
        meta.lutName = source.getString("lutName");
        meta.lutSha256 = source.getString("lutSha256");
        meta.profile = source.getString("profile");
        // These overwrite the -1 set above, but -1 stays the default when the key is absent.
        meta.maxCll = source.getInt("maxCll", -1);
        meta.maxFall = source.getInt("maxFall", -1);
        meta.distortion = source.getString("distortion");
        meta.encoder = source.getString("encoder");
        meta.mime = source.getString("mime");
        meta.codecProfile = source.getString("codecProfile");
        meta.codecLevel = source.getString("codecLevel");
        meta.input = source.getString("input");
        meta.bitrate = source.getInt("bitrate");
        meta.bitDepth = source.getInt("bitDepth");
        meta.audioOut = source.getString("audioOut");
        meta.audioEncoder = source.getString("audioEncoder");
        meta.audioOutRate = source.getInt("audioOutRate");
        meta.audioOutBitrate = source.getInt("audioOutBitrate");
        meta.appVersion = source.getString("appVersion");
        meta.appVersionCode = source.getLong("appVersionCode");
        meta.converterVersion = source.getInt("converterVersion");
        meta.deviceMake = source.getString("deviceMake");
        meta.deviceModel = source.getString("deviceModel");
        meta.deviceProduct = source.getString("deviceProduct");
        meta.deviceSdk = source.getInt("deviceSdk");
        meta.timeMs = source.getLong("timeMs");
        String model = source.getString("model");
        String product = source.getString("product");
        // Example: model "X" and product "y" become "X / y"; an empty product leaves the model
        // unchanged.
        if (model != null && product != null && !product.isEmpty()) {
            model = model + " / " + product;
        }
        double focalMm = source.getDouble("focalMm");
        double exposureS = source.getDouble("exposureS");
        String cameraIds = source.getString("cameraIds");
        String lensModel = source.getString("lensModel");
        boolean hasIds = cameraIds != null && !cameraIds.isEmpty();
        // Объектив: ID камер, модель или фокусное расстояние
        String lensText = lensModel != null && !lensModel.isEmpty()
                ? (hasIds ? "ID " + cameraIds + " | " : "").concat(lensModel)
                : (hasIds ? "ID " + cameraIds : "")
                .concat(focalMm > 0.0 ? new StringBuilder(hasIds ? " | " : "").append((float) focalMm).append("mm").toString() : "");
        String software = source.getString("srcAppVersion");
        if (software == null || software.isEmpty()) {
            software = source.getString("software");
        }
        // Example: 0.008 s becomes "1/125", 2.0 becomes "2s", 1.5 becomes "1.5s", and 0 or less
        // gives null.
        String exposureText = exposureS <= 0.0 ? null
                : exposureS < 1.0 ? "1/" + Math.round(1.0 / exposureS)
                : (Math.rint(exposureS) == exposureS ? String.valueOf((long) exposureS) : String.valueOf((float) exposureS)) + "s";
        double captureFps = source.getDouble("captureFps");
        double fpsRatio = meta.fpsDen > 0 ? (double) meta.fpsNum / meta.fpsDen : 0.0;
        boolean speedChanged = source.getBoolean("speedChanged");
        double wbTemp;
        // User white balance wins, the as-shot value is used next if it is marked valid, and
        // otherwise 0 means no temperature text.
        if (meta.wbUser) {
            wbTemp = meta.wbTemp;
        } else if (meta.asShotOk) {
            wbTemp = meta.asShotTemp;
        } else {
            wbTemp = 0.0;
        }
        // The tint comes from the as-shot value whenever white balance is not user-set, even when
        // asShotOk is false.
        double wbTint = meta.wbUser ? meta.wbTint : meta.asShotTint;
        String curve = source.getString("curve");
        String make = source.getString("make");
        // Captured fps is preferred; the negated test also sends NaN to the fps ratio. Example:
        // 30000/1001 rounds to 30.
        int fpsRounded = (int) Math.round(!(captureFps > 0.0) ? fpsRatio : captureFps);
        // An explicit "dropped" value wins; otherwise it is the repeats plus the lead fill count.
        int dropped = source.containsKey("dropped") ? source.getInt("dropped") : meta.repeats + meta.leadFill;
        // Example: 20,000,000 bps becomes 20.
        int bitrateMbps = (int) Math.round(meta.bitrate / 1E06);
        String wbMode = meta.wbUser ? "manual" : "as shot";
        String wbText = wbTemp > 0.0 ? ColorMath.formatTemperature(wbTemp, wbTint) : null;
        // 16 is passed as a flag only when a curve name is present.
        int curveFlag = curve != null ? 16 : 0;
        String gpsText = source.getBoolean("gps")
                ? DisplayUtils.formatLatitude(source.getDouble("gpsLat")) + DisplayUtils.formatLongitude(source.getDouble("gpsLon"))
                + (source.containsKey("gpsAltM") ? DisplayUtils.formatAltitude(source.getDouble("gpsAltM")).concat("CRSWGS_84") : "") + "/"
                : null;
        return DisplayUtils.buildKeyedMeta(zero, make, model, null, 0, software, lensText, fpsRounded, dropped,
                speedChanged, (float) fpsRatio, meta.encoder, meta.bitDepth, bitrateMbps, wbMode, zero,
                (int) Math.round(wbTemp), wbText, null, curveFlag, curve, 0, 0, zero, null, source.getInt("iso"),
                exposureText, null, null, 0, 0, 0L, null, null, null, null, null, gpsText, meta);
    }
}
