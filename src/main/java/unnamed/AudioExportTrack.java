/*
 * Builds one audio track for an export and feeds it to the session's muxer. create() reads a plan
 * JSON and the session settings and picks a kind: 0 none, 1 PCM as stored, 2 AAC frames copied
 * from m4a, 3 WAV encoded to AAC, or 4 float WAV written as 16-bit PCM. The reason for the choice
 * goes into meta. open() checks the source, allocates buffers, sets up the encoder and resampler
 * for kind 3, and hands a TrackInfo to the muxer. Only after that may writeUntil() be called, with
 * growing times, so audio interleaves with video. finish() writes the rest and, for the AAC kinds,
 * sets the edit list, and release() frees the codec and the resampler.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Range;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Аудиодорожка экспорта: PCM из WAV, AAC из m4a как есть или WAV, закодированный в AAC.
 */
public final class AudioExportTrack {

    /**
     * Rates in MPEG-4 sampling-frequency-index order: an entry's position is written as the
     * frequency index in the AudioSpecificConfig that open() builds, so the order must not change
     * (44100 is index 4).
     */
    public static final int[] SAMPLE_RATES = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000
    };

    /**
     * Indexed by sourceKind in the constructor, so a kind outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] KIND_NAMES = { "none", "pcm", "aac-copy", "aac-enc", "pcm16" };

    public final long sourceHandle;
    public final JSONObject sourceJson;
    /**
     * Report values collected through putMeta; each key is overwritten by the last put.
     */
    public final JSONObject meta = new JSONObject();
    public final int sourceKind;
    public final int requestedBitrate;

    public final int sampleRate;
    public final int channels;
    public final int blockAlign;
    public final int sampleFormat; // 0 - не поддержан, 1 PCM16, 3 float32
    /**
     * Counts in source frames; padFrames + playFrames is the output length in every kind, while
     * skipFrames only shifts AAC frame times in readAacUntil.
     */
    public final long padFrames;
    public final long skipFrames;
    public final long playFrames;

    public long resamplerHandle;
    public int requestedRate;
    public int encoderRate;
    public int bitrate;
    /**
     * Two-byte AAC-LC config built in open() for kind 3; it is given to the muxer and later
     * checked against the encoder's own config buffer.
     */
    public byte[] audioSpecificConfig;

    public MediaCodec codec;
    public String codecName;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Encoder state for kind 3: inputSamples counts frames queued to the codec, encodedAus counts
     * AUs written, and encodedSamples is the real input length fixed when the silence tail starts.
     */
    public long inputSamples;
    public long encodedAus;
    public long encodedBytes;
    public long encodedSamples;
    public long tailSamples;
    public long droppedAus;
    /**
     * -1 means the silence tail has not started; it counts down to 0, and the input buffer that
     * reaches 0 carries end of stream.
     */
    public long primeRemaining = -1;
    public boolean hasEncoderDelay;
    public int encoderDelay;
    public volatile boolean cancelled;

    /**
     * Filled only for kind 2; the layout is explained in open().
     */
    public long[] aacTable;
    public int aacFrameCount;
    public int aacFrameIndex;
    public int frameLen;
    public int priming;

    public long outFrames;
    public long pcmWritten;
    public long pcmReadPos;
    public int chunkFrames;
    public ByteBuffer pcmBuffer;
    public ByteBuffer resampledBuffer;
    public int resampledFrames;
    public int resampledPos;
    public boolean pcmEof;
    public boolean resamplerDone;
    public long packetCount;
    public long byteCount;
    public boolean inputEos;
    public boolean outputEos;
    public ByteBuffer readBuffer;

    public AudioExportTrack(long sourceHandle, JSONObject source, int sourceKind, int requestedBitrate) {
        this.sourceHandle = sourceHandle;
        this.sourceJson = source;
        this.sourceKind = sourceKind;
        this.requestedBitrate = requestedBitrate;
        this.sampleRate = source.optInt("rate");
        this.channels = source.optInt("channels");
        this.blockAlign = source.optInt("blockAlign");
        int format = source.optInt("format");
        int bits = source.optInt("bits");
        // Only 16-bit integer PCM (format 1) and 32-bit float (format 3) are accepted; for
        // example, format 1 with 24 bits gives 0, which open() rejects.
        this.sampleFormat = format == 1 && bits == 16 ? 1
            : format == 3 && bits == 32 ? 3 : 0;
        this.padFrames = source.optLong("pad");
        this.skipFrames = source.optLong("skip");
        this.playFrames = source.optLong("play");
        putMeta(KIND_NAMES[sourceKind], "out");
    }

    /**
     * Выбор дорожки по плану и настройкам. MediaCodec и пересэмплер создаются
     * только в open().
     */
    public static AudioExportTrack create(long sourceHandle, JSONObject plan, int mode,
                                          int bitrate, int sampleRateHz, ExportSession session) {
        // A null plan becomes an empty object, so every optInt returns 0, "offer" is not 1, and
        // the track is none unless mode 2 already chose that.
        JSONObject p = plan != null ? plan : new JSONObject();
        int kind = p.optInt("kind");
        int out = p.optInt("out");

        int sourceKind;
        String why;
        // Mode 2 turns audio off, 1 forces AAC, and 3 asks for 16-bit PCM; any other mode keeps
        // the archive's form where the container allows it.
        if (mode == 2) {
            sourceKind = 0; why = "выключен";
        } else if (p.optInt("offer") != 1) {
            sourceKind = 0;
            int reason = p.optInt("reason");
            why = reason == 1 ? "в архиве нет звука"
                : reason == 2 ? "замедление/ускорение без метки AudioStretch (старый архив)"
                : reason == 3 ? "формат звука не разобран"
                : reason == 4 ? "звук целиком вне видео"
                : "план: причина " + reason;
        } else {
            // Starts as AAC encoding and is narrowed below; kind 3 is what remains when no other
            // branch applies.
            sourceKind = 3;
            Mp4Muxer.initMuxer();
            // Audio is possible only when the muxer class and its audio write method were both
            // found.
            boolean canEncode = Mp4Muxer.muxerClass != null && Mp4Muxer.muxerWriteAudio != null;
            if (!canEncode) {
                sourceKind = 0; why = "приёмник без звука";
            } else if (out == 2) {
                sourceKind = 2; why = "m4a — AAC как есть";
            } else if (out == 1) {
                boolean pcm16 = p.optInt("format") == 1 && p.optInt("bits") == 16;
                boolean pcmf32 = p.optInt("format") == 3 && p.optInt("bits") == 32;
                if (!pcm16 && !pcmf32) {
                    sourceKind = 0;
                    why = "WAV " + p.optInt("bits") + " бит, формат "
                        + p.optInt("format") + " — не PCM16 и не float 32";
                } else if (mode == 1) {
                    why = "WAV → AAC (выбор)";
                } else {
                    // PCM is kept only in a MOV container; for other containers the kind stays 3,
                    // so WAV is encoded to AAC.
                    Mp4Muxer.initMuxer();
                    if (Mp4Muxer.muxerClass != null && Mp4Muxer.muxerWriteAudio != null
                            && "mov".equals(session.container)) {
                        // In mode 3, float input becomes kind 4 (converted to 16 bits), while
                        // 16-bit input is already in the target form and is passed through as kind
                        // 1.
                        if (mode == 3 && pcmf32) {
                            sourceKind = 4; why = "WAV float → PCM 16 бит (выбор: TPDF ±1 LSB)";
                        } else {
                            sourceKind = 1;
                            why = mode == 3 ? "WAV 16 бит → PCM 16 бит как есть (выбор «PCM 16 бит»)"
                                : "WAV → PCM (как в архиве)";
                        }
                    } else {
                        why = "WAV → AAC (MP4: PCM только в MOV)";
                    }
                }
            } else {
                sourceKind = 0; why = "план: вид " + out;
            }
        }

        AudioExportTrack audio = new AudioExportTrack(sourceHandle, p, sourceKind, bitrate);
        // Negative rates become 0, which open() treats as "no requested rate".
        audio.requestedRate = Math.max(0, sampleRateHz);
        audio.putMeta(why, "why");
        audio.putMeta(
            kind == 1 ? "wav" : kind == 2 ? "m4a" : kind == 4 ? "mcpa" : "none",
            "src");
        // Source details are recorded whenever the plan names a source, even if the track itself
        // is off.
        if (kind != 0) {
            audio.putMeta(audio.sampleRate, "srcRate");
            audio.putMeta(audio.channels, "channels");
            audio.putMeta(p.optDouble("start"), "start");
            audio.putMeta(p.optInt("startSrc"), "startSrc");
            audio.putMeta(audio.padFrames, "pad");
            audio.putMeta(audio.skipFrames, "skip");
            audio.putMeta(audio.playFrames, "play");
            audio.putMeta(p.optDouble("stretch"), "stretch");
        }
        return audio;
    }

    /**
     * Two lowercase hex digits per byte, in order; null or empty input gives an empty string, and
     * {0x12, 0x10} gives "1210".
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first AAC encoder whose name marks it as the platform software codec, or else
     * the first AAC encoder in list order; null if there is none.
     */
    public static MediaCodecInfo findAacEncoder() {
        MediaCodecInfo fallback = null;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            boolean aac = false;
            for (String type : info.getSupportedTypes()) {
                aac |= "audio/mp4a-latm".equalsIgnoreCase(type);
            }
            if (!aac) continue;

            String name = info.getName().toLowerCase();
            if (name.startsWith("c2.android.aac") || name.startsWith("omx.google.aac")) return info;
            if (fallback == null) fallback = info;
        }
        return fallback;
    }

    public final void open(ExportSession session) throws IOException {
        TrackInfo info = new TrackInfo();
        info.channels = channels;
        // Output length in source frames; kinds 1, 3 and 4 stop reading at this count.
        long outputAu = (padFrames + playFrames);

        if (sourceKind == 1) {
            // The return after Checks.fail means the muxer never receives a TrackInfo for a source
            // that cannot be read.
            if (blockAlign <= 0 || sampleFormat == 0) {
                Checks.fail("звук: WAV без формата");
                return;
            }
            info.type = 1;
            info.sampleRate = sampleRate;
            info.bitsPerSample = sampleFormat == 3 ? 32 : 16;
            info.isFloat = sampleFormat == 3;
            this.outFrames = outputAu;
            // Quarter-second chunks: at 48000 Hz this is 12000 frames, so with stereo float
            // (blockAlign 8) the buffer holds 96000 bytes.
            chunkFrames = (int) Math.max(1, Math.round(sampleRate * 0.25));
            this.readBuffer = ByteBuffer.allocateDirect(chunkFrames * blockAlign)
                .order(ByteOrder.LITTLE_ENDIAN);
            putMeta(sampleRate, "rate");
            putMeta(sampleFormat == 3 ? "float32" : "pcm16", "format");
            putMeta(outputAu, "outFrames");
        } else if (sourceKind == 4) {
            if (sampleFormat != 3) {
                Checks.fail("звук: PCM 16 бит из не float");
                return;
            }
            info.type = 1;
            info.sampleRate = sampleRate;
            info.bitsPerSample = 16;
            this.outFrames = outputAu;
            chunkFrames = (int) Math.max(1, Math.round(sampleRate * 0.25));
            // Sized for the 16-bit output (two bytes per channel), not for the float source
            // frames.
            this.readBuffer = ByteBuffer.allocateDirect(chunkFrames * channels * 2)
                .order(ByteOrder.LITTLE_ENDIAN);
            putMeta(sampleRate, "rate");
            putMeta("float32 -> pcm16 TPDF", "format");
            putMeta(outputAu, "outFrames");
            if (sampleRate > 0xFFFF) {
                putMeta("частота " + sampleRate + " > 65535: L-SMASH пишет lpcm v2, MediaExtractor Android не прочтёт", "note");
            }
        } else if (sourceKind == 2) {
            long[] table = RawVideoExport.nativeAacTable(sourceHandle);
            aacTable = table;
            if (table == null || table.length < 3) {
                Checks.fail("звук: AAC-кадры m4a не разобраны");
                return;
            }
            // table: [число кадров, смещение0, длина0, смещение1, длина1, ...]
            aacFrameCount = (int) table[0];
            JSONObject source = sourceJson;
            frameLen = source.optInt("frameLen", 1024);
            priming = source.optInt("delay");
            int maxLength = 0;
            // Reads one length per frame for aacFrameCount pairs; the buffer is sized to the
            // largest frame so each read in readAacUntil fits, with at least one byte when the
            // table holds no frames.
            for (int i = 0; i < aacFrameCount; i++) {
                maxLength = (int) Math.max(maxLength, table[2 + i * 2]);
            }
            readBuffer = ByteBuffer.allocateDirect(Math.max(maxLength, 1));
            info.type = 2;
            info.sampleRate = sampleRate;
            String hexConfig = source.optString("asc");
            // Two hex digits per byte, e.g. "1210" becomes {0x12, 0x10}; a missing key gives an
            // empty array and an odd length gives null, and both are rejected just below.
            info.config = hexConfig == null || hexConfig.length() % 2 != 0 ? null : new byte[hexConfig.length() / 2];
            if (info.config != null) {
                for (int i = 0; i < info.config.length; i++) {
                    info.config[i] = (byte) Integer.parseInt(hexConfig.substring(i * 2, i * 2 + 2), 16);
                }
            }
            if (info.config == null || info.config.length < 2) {
                Checks.fail("звук: m4a без AudioSpecificConfig");
                return;
            }
            putMeta(sampleRate, "rate");
            putMeta(source.optString("asc"), "asc");
            putMeta(aacFrameCount, "auNeed");
            putMeta(source.optLong("auCount"), "auCount");
            putMeta(priming, "delay");
            putMeta(source.optInt("delaySrc"), "delaySrc");
        } else if (sourceKind == 3) {
            if (blockAlign <= 0 || sampleFormat == 0 || channels < 1) {
                Checks.fail("звук: WAV без формата");
                return;
            }
            MediaCodecInfo encoder = findAacEncoder();
            if (encoder == null) {
                Checks.fail("звук: нет кодера AAC");
                return;
            }
            this.codecName = encoder.getName();
            MediaCodecInfo.AudioCapabilities caps = encoder
                .getCapabilitiesForType("audio/mp4a-latm")
                .getAudioCapabilities();
            // Запрошенная частота, если она есть в AAC и её берёт кодер; иначе наибольшая
            // не выше исходной, а при её отсутствии - наименьшая поддерживаемая.
            int bestRate = 0, lowestRate = 0;
            // A requested rate is used only if it is a standard AAC rate and the encoder accepts
            // it; when capabilities are missing it is accepted unchecked.
            if (requestedRate > 0) {
                boolean known = false;
                for (int r : SAMPLE_RATES) known |= r == requestedRate;
                if (known && (caps == null || caps.isSampleRateSupported(requestedRate))) {
                    bestRate = requestedRate;
                }
            }
            // Otherwise take the highest supported standard rate not above the source rate. A
            // 44100 Hz source on a codec taking 8000 to 48000 Hz gets 44100; a 7000 Hz source has
            // no such rate and falls back to lowestRate, 8000.
            if (bestRate == 0) for (int r : SAMPLE_RATES) {
                if (caps != null && !caps.isSampleRateSupported(r)) continue;
                if (r <= sampleRate && r > bestRate) bestRate = r;
                if (lowestRate == 0 || r < lowestRate) lowestRate = r;
            }
            encoderRate = bestRate > 0 ? bestRate : lowestRate;
            if (requestedRate > 0 && encoderRate != requestedRate) {
                Log.w("RawVideoExport", "звук: частота " + requestedRate + " Гц кодеру "
                    + codecName + " не годится — " + encoderRate);
            }
            if (encoderRate <= 0) {
                Checks.fail("звук: " + codecName + " — нет частоты AAC");
                return;
            }
            // A channel count over the encoder's limit throws, where the other checks call
            // Checks.fail.
            if (caps != null && caps.getMaxInputChannelCount() < channels) {
                throw new IOException("звук: " + codecName + " — каналов "
                    + caps.getMaxInputChannelCount() + " < " + channels);
            }
            // Не больше 6 бит на отсчёт каждого канала и в пределах диапазона кодера.
            int wanted = requestedBitrate > 0 ? requestedBitrate : 192000;
            // For example, 44100 Hz stereo caps at 529200 bit/s, so the default 192000 is kept,
            // while 8000 Hz mono caps at 48000. The result is then clamped into the encoder's
            // range.
            bitrate = (int) Math.min(wanted, encoderRate * 6L * channels);
            if (caps != null) {
                Range<Integer> range = caps.getBitrateRange();
                bitrate = Math.max(range.getLower(), Math.min(range.getUpper(), bitrate));
            }

            // AudioSpecificConfig AAC-LC: тип объекта 2, индекс частоты, число каналов.
            int index = -1;
            for (int i = 0; i < SAMPLE_RATES.length; i++) {
                if (SAMPLE_RATES[i] == encoderRate) index = i;
            }
            // Bits: 5 for object type 2, 4 for the frequency index, 4 for the channel
            // configuration, then 3 zero bits. For 44100 Hz (index 4) in stereo this gives 0x12,
            // 0x10. Only 1 to 7 channels are encoded this way.
            audioSpecificConfig = index < 0 || channels < 1 || channels > 7 ? null : new byte[] {
                (byte) (0x10 | index >> 1),
                (byte) (((index & 1) << 7) | channels << 3),
            };
            if (audioSpecificConfig == null) {
                throw new IOException("звук: AudioSpecificConfig для " + encoderRate
                    + " Гц, " + channels + " кан.");
            }

            // Converts source-rate frames to encoderRate; a zero handle means it could not be
            // created.
            resamplerHandle = RawVideoExport.nativeRsNew(sampleRate, encoderRate, channels);
            if (resamplerHandle == 0) {
                throw new IOException("звук: пересэмплер " + sampleRate + " -> " + encoderRate);
            }
            outFrames = outputAu;
            chunkFrames = 4096;
            pcmBuffer = ByteBuffer.allocateDirect(chunkFrames * blockAlign)
                .order(ByteOrder.LITTLE_ENDIAN);
            // Holds the resampled output of one 4096-frame chunk plus 4096 frames of slack, as
            // 16-bit interleaved samples: 44100 to 48000 Hz gives 4458 + 4096 = 8554 frames.
            int capacity = (int) (chunkFrames * (long) encoderRate / sampleRate) + 4096;
            resampledBuffer = ByteBuffer.allocateDirect(capacity * channels * 2)
                .order(ByteOrder.LITTLE_ENDIAN);

            MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, encoderRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            // Allows 8192 16-bit frames per input buffer.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, channels * 16384);
            try {
                codec = MediaCodec.createByCodecName(codecName);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
            } catch (IOException | RuntimeException e) {
                throw new IOException("звук: кодер " + codecName + ": " + e, e);
            }
            // Задержка по умолчанию, пока кодер не сообщит свою encoder-delay.
            encoderDelay = 2048;
            putMeta(codecName, "encoder");
            putMeta(encoderRate, "rate");
            putMeta(bitrate, "bitrate");
            putMeta(requestedBitrate, "bitrateAsked");
            putMeta(requestedRate, "rateAsked");
            putMeta(toHex(audioSpecificConfig), "asc");
            putMeta(sampleFormat == 3 ? "float32" : "pcm16", "format");
            putMeta(RawVideoExport.nativeRsDescribe(resamplerHandle), "resampler");
            RawVideoExport.nativeRsDescribe(resamplerHandle);

            // The muxer gets the locally built config; encodeUntil rejects output if the encoder's
            // own config differs from it.
            info.type = 2;
            info.sampleRate = encoderRate;
            info.config = audioSpecificConfig;
            info.bitrate = bitrate;
        } else {
            return;
        }

        try {
            // Registers the track format with the muxer before any samples are written. A failure
            // is first reported to the session, then rethrown.
            session.muxer().writeAudioSample(info);
        } catch (IOException e) {
            session.fail(e);
            throw e;
        }
    }

    /**
     * Copies whole AAC frames from the source file while a frame's start time is before time.
     * Start time is (index × frameLen − priming − skip + pad) / rate: with frameLen 1024, priming
     * 2112, no skip or pad and 44100 Hz, frame 0 starts at about −0.048 s and frame 3 at about
     * 0.022 s.
     */
    public final void readAacUntil(double time, ExportSession session) throws IOException {
        while (aacFrameIndex < aacFrameCount) {
            double pos = (aacFrameIndex * (double) frameLen - priming - skipFrames + padFrames) / sampleRate;
            // Written as a negation, so a NaN position also ends the loop.
            if (!(pos < time)) break;
            if (cancelled) throw new InterruptedIOException("звук: отменено");
            long offset = aacTable[1 + aacFrameIndex * 2];
            int length = (int) aacTable[2 + aacFrameIndex * 2];
            ((Buffer) readBuffer).clear();
            int got = RawVideoExport.nativeReadAt(sourceHandle, offset, length, readBuffer);
            // Each frame must be read in full; a short read stops the export rather than writing a
            // truncated frame.
            if (got != length) {
                throw new IOException("звук: AAC-кадр " + aacFrameIndex
                    + " прочитан " + got + " из " + length);
            }
            // Each packet lasts frameLen samples.
            session.writeAudio(readBuffer, 0, length, frameLen);
            aacFrameIndex++;
            packetCount++;
            byteCount += length;
        }
    }

    public final void applyEdits(ExportSession session, long[] edits) throws IOException {
        // Entries come in (duration, media start) pairs, as an edit list holds them; a trailing odd
        // element is ignored.
        int count = edits.length / 2;
        // The pairs are also kept in a flat JSON array for the report.
        long[] durations = new long[count];
        long[] mediaStarts = new long[count];
        JSONArray audit = new JSONArray();
        for (int i = 0; i < count; i++) {
            durations[i] = edits[i * 2];
            mediaStarts[i] = edits[i * 2 + 1];
            audit.put(durations[i]).put(mediaStarts[i]);
        }
        try {
            Mp4Muxer muxer = session.muxer();
            // Held on the muxer object, so this call cannot interleave with other code that locks
            // the same muxer.
            synchronized (muxer) {
                muxer.invokeMethod(Mp4Muxer.muxerSetAudioEdits, durations, mediaStarts);
            }
        } catch (IOException e) {
            session.fail(e);
            throw e;
        }
        putMeta(audit, "edits");
    }

    /**
     * Runs the AAC encoder, alternating output and input, until the written AUs reach time on the
     * output timeline, or until end of stream when drain is set. An AU's time is (encodedAus ×
     * 1024 − encoderDelay) / encoderRate: at 48000 Hz with delay 2048 and time 1.0, the loop runs
     * until 49 AUs (50176 samples) are written.
     */
    public final void encodeUntil(ExportSession session, double time, boolean drain) throws IOException {
        int channels = this.channels;
        MediaCodec.BufferInfo info = bufferInfo;
        while (!outputEos && (drain || (encodedAus * 1024.0 - encoderDelay) / encoderRate < time)) {
            if (cancelled) throw new InterruptedIOException("звук: отменено");
            // With input still pending the output poll does not wait, so an empty poll falls
            // through to feeding input; after input end of stream it waits 10 ms for the remaining
            // output.
            int index = codec.dequeueOutputBuffer(info, inputEos ? 10000 : 0);
            if (index >= 0) {
                ByteBuffer frame = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && frame != null && info.size > 0) {
                    byte[] codecConfig = new byte[info.size];
                    ByteBuffer copy = frame.duplicate();
                    ((Buffer) copy).position(info.offset).limit(info.offset + info.size);
                    copy.get(codecConfig);
                    putMeta(toHex(codecConfig), "ascEncoder");
                    // The muxer already holds the declared config, so a differing encoder config
                    // stops the track instead of writing frames it would misdescribe.
                    if (!Arrays.equals(codecConfig, audioSpecificConfig)) {
                        codec.releaseOutputBuffer(index, false);
                        Checks.failJoined("звук: AudioSpecificConfig кодера ",
                            toHex(codecConfig), ", заявлен ",
                            toHex(audioSpecificConfig));
                        return;
                    }
                } else if (info.size > 0 && frame != null) {
                    // После начала хвоста тишины AU сверх задержки кодера и входных
                    // отсчётов не пишутся.
                    if (primeRemaining < 0 || encodedAus * 1024
                        < (long) encoderDelay + encodedSamples) {
                        session.writeAudio(frame, info.offset, info.size, 1024);
                        encodedAus++;
                        encodedBytes += info.size;
                        packetCount++;
                        byteCount += info.size;
                    } else {
                        droppedAus++;
                    }
                }
                // Released after the frame has been handed to the session; the end-of-stream flag
                // is read from info, which stays valid after release.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEos = true;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                putMeta(outputFormat.toString(), "encOutFormat");
                // A delay reported by the encoder replaces the 2048 default; it affects both the
                // loop's time check and the edit list written in finish().
                if (outputFormat.containsKey("encoder-delay")) {
                    encoderDelay = outputFormat.getInteger("encoder-delay");
                    hasEncoderDelay = true;
                }
            } else if (!inputEos) {
                // Reached only when no output was ready; if no input buffer frees up within 10 ms
                // the loop simply polls again.
                index = codec.dequeueInputBuffer(10000);
                if (index < 0) continue;
                ByteBuffer input = codec.getInputBuffer(index);
                if (input == null) {
                    Checks.fail("звук: нет входного буфера кодера");
                    return;
                }
                ((Buffer) input).clear();
                // The number of 16-bit interleaved frames that fit in this codec input buffer.
                int maxFrames = input.remaining() / (channels * 2);
                int written = 0;
                while (written < maxFrames) {
                    // Refills the resampled buffer once it is used up: it reads the next source
                    // chunk, or nothing after source end, and runs the resampler.
                    if (resampledPos >= resampledFrames && !resamplerDone) {
                        int chunk = 0;
                        if (!pcmEof) {
                            // Never reads past outFrames; once outFrames is reached, chunk 0 with
                            // pcmEof set asks the resampler to flush.
                            chunk = (int) Math.min(chunkFrames, outFrames - pcmReadPos);
                            if (chunk > 0) {
                                ((Buffer) pcmBuffer).clear();
                                int got = RawVideoExport.nativeAudioPcm(sourceHandle, pcmReadPos,
                                    chunk, pcmBuffer);
                                if (got != chunk) {
                                    throw new IOException("звук: PCM прочитан " + got
                                        + " из " + chunk + " с отсчёта " + pcmReadPos);
                                }
                                pcmReadPos += chunk;
                            }
                            // When outFrames is 0, pcmEof is set on the first pass without any
                            // read.
                            if (pcmReadPos >= outFrames) pcmEof = true;
                        }
                        int maxOutputFrames = resampledBuffer.capacity() / (channels * 2);
                        // Takes chunk frames in sampleFormat plus an end flag, and writes at most
                        // maxOutputFrames 16-bit frames; a negative count is an error.
                        int produced = RawVideoExport.nativeRsRun(resamplerHandle,
                            pcmBuffer, chunk, sampleFormat, pcmEof,
                            resampledBuffer, maxOutputFrames);
                        if (produced < 0) {
                            Checks.fail("звук: пересэмплер");
                            return;
                        }
                        // Flushing repeats on later passes until a call produces no frames; only
                        // then is the resampler done and the silence tail starts.
                        if (pcmEof && produced < maxOutputFrames && produced == 0) {
                            resamplerDone = true;
                        }
                        resampledFrames = produced;
                        resampledPos = 0;
                        continue;
                    }
                    if (resampledPos < resampledFrames) {
                        int count = Math.min(maxFrames - written, resampledFrames - resampledPos);
                        // A duplicate is used so resampledBuffer's own position and limit stay
                        // unchanged; offsets are frames × 2 × channels bytes.
                        ByteBuffer source = resampledBuffer.duplicate();
                        ((Buffer) source).position(resampledPos * 2 * channels)
                            .limit((resampledPos + count) * 2 * channels);
                        input.put(source);
                        resampledPos += count;
                        written += count;
                        continue;
                    }
                    // Вход кончился: хвост тишины, чтобы кодер выдал последние отсчёты.
                    if (primeRemaining < 0) {
                        encodedSamples = inputSamples + written;
                        primeRemaining = Math.max(encoderDelay, 2048) + 1024;
                    }
                    int silence = (int) Math.min(maxFrames - written, primeRemaining);
                    // Zero remaining silence leaves the buffer partly filled; it is queued below
                    // with end of stream.
                    if (silence <= 0) break;
                    for (int i = silence * 2 * channels; i > 0; i--) input.put((byte) 0);
                    primeRemaining -= silence;
                    tailSamples += silence;
                    written += silence;
                }
                // Presentation time in microseconds from frames queued so far: 48000 frames at
                // 48000 Hz gives 1000000.
                long timestamp = inputSamples * 1000000L / encoderRate;
                // Only the buffer that uses up the tail carries end of stream; inputEos then stops
                // further input.
                boolean eos = primeRemaining == 0;
                codec.queueInputBuffer(index, 0, written * 2 * channels, timestamp,
                    eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                inputSamples += written;
                inputEos |= eos;
            }
        }
        if (outputEos) {
            putMeta(encodedAus, "encAu");
            putMeta(encodedBytes, "encBytes");
            putMeta(encodedSamples, "encSamples");
            putMeta(tailSamples, "encTail");
            putMeta(droppedAus, "encAuDropped");
            putMeta(encoderDelay, "encDelay");
            putMeta(hasEncoderDelay ? "кодер (encoder-delay)"
                : "FDK по умолчанию", "encDelayFrom");
            // Average kilobits per second over the real input: 1200000 bytes for 2400000 samples
            // at 48000 Hz gives 192.
            putMeta(encodedSamples > 0
                ? Math.round(encodedBytes * 8.0 * encoderRate / encodedSamples / 1000) : 0, "encKbps");
        }
    }

    /**
     * Оценка размера аудиодорожки в байтах до записи.
     */
    public final long estimateBytes() {
        // Frames at the source rate; each case adds 8 bytes per packet or AU on top of the
        // payload.
        long au = padFrames + playFrames;
        int rate = sampleRate;
        switch (sourceKind) {
            case 1: {
                long byteCount = au * Math.max(1, blockAlign);
                // Packets follow writePcm's quarter-second chunks: 480000 frames at 48000 Hz with
                // blockAlign 4 gives 1920000 + 41 × 8 = 1920328.
                long packets = au / Math.max(1, Math.round(rate * 0.25)) + 1;
                return byteCount + packets * 8;
            }
            case 4: {
                long byteCount = au * channels * 2;
                long packets = au / Math.max(1, Math.round(rate * 0.25)) + 1;
                return byteCount + packets * 8;
            }
            case 3: {
                if (rate <= 0) return 0;
                // Uses the requested bitrate or 192000, not the clamped encoder bitrate. It adds
                // 4096 frames for the tail, a 10% margin, and 8 bytes for each AU at an assumed
                // 48000 Hz.
                double duration = (au + 4096) / (double) rate;
                int bitsPerSecond = requestedBitrate > 0 ? requestedBitrate : 192000;
                return (long) Math.ceil(bitsPerSecond * duration / 8 * 1.1)
                    + (long) Math.ceil(duration * 48000 / 1024) * 8;
            }
            case 2: {
                long[] table = RawVideoExport.nativeAacTable(sourceHandle);
                if (table == null || table.length < 3) return 0;
                long byteCount = 0;
                // Stops early if the table holds fewer pairs than its count claims.
                for (int i = 0; i < table[0]; i++) {
                    if (2 + i * 2 >= table.length) break;
                    byteCount += table[2 + i * 2] + 8;
                }
                return byteCount;
            }
            default: return 0;
        }
    }

    /**
     * Writes everything still pending. The PCM kinds must then match outFrames exactly. Kind 2
     * copies the remaining frames and applies the edits computed by the native side. Kind 3 drains
     * the encoder and sets one edit of encodedSamples starting at encoderDelay, so priming samples
     * are skipped on playback.
     */
    public final void finish(ExportSession session) throws IOException {
        if (sourceKind == 1 || sourceKind == 4) {
            writePcm(session, outFrames);
            if (pcmWritten != outFrames) {
                throw new IOException("звук: PCM " + pcmWritten + " из " + outFrames);
            }
        } else if (sourceKind == 2) {
            readAacUntil(Double.MAX_VALUE, session);
            long[] edits = RawVideoExport.nativeAudioEdits(sourceHandle);
            if (edits == null || edits.length < 2) {
                Checks.fail("звук: правки elst не посчитаны");
                return;
            }
            applyEdits(session, edits);
        } else if (sourceKind == 3) {
            encodeUntil(session, Double.MAX_VALUE, true);
            applyEdits(session, new long[] { encodedSamples, encoderDelay });
        } else return;
        putMeta(packetCount, "packets");
        putMeta(byteCount, "bytes");
    }

    public final void writePcm(ExportSession session, long targetFrames) throws IOException {
        // The last chunk is bounded by outFrames, not targetFrames, so a call can write up to one
        // chunk past its target; with 12000-frame chunks and a target of 5000, 12000 frames are
        // written.
        while (pcmWritten < targetFrames) {
            if (cancelled) throw new InterruptedIOException("звук: отменено");
            int frames = (int) Math.min(chunkFrames, outFrames - pcmWritten);
            ((Buffer) readBuffer).clear();
            boolean pcm16 = sourceKind == 4;
            // Kind 4 reads through the 16-bit call, two bytes per channel; kind 1 reads the stored
            // frames at blockAlign bytes each.
            int got = pcm16
                ? RawVideoExport.nativeAudioPcm16(sourceHandle, pcmWritten, frames, readBuffer)
                : RawVideoExport.nativeAudioPcm(sourceHandle, pcmWritten, frames, readBuffer);
            if (got != frames) {
                throw new IOException("звук: PCM прочитан " + got
                    + " из " + frames + " с отсчёта " + pcmWritten);
            }
            int bytesPerFrame = pcm16 ? channels * 2 : blockAlign;
            // Each chunk is one packet whose duration is its frame count.
            session.writeAudio(readBuffer, 0, frames * bytesPerFrame, frames);
            pcmWritten += frames;
            packetCount++;
            byteCount += (long) frames * bytesPerFrame;
        }
    }

    /**
     * The value comes first and the key second, the reverse of JSONObject.put; a rejected value is
     * silently skipped.
     */
    public final void putMeta(Object value, String key) {
        try {
            meta.put(key, value);
        } catch (JSONException e) {
            // метаданные отчёта необязательны
        }
    }

    /**
     * Safe to call more than once: the codec and resampler handle are cleared after being freed.
     */
    public final void release() {
        MediaCodec codec = this.codec;
        if (codec != null) {
            try {
                // stop throws if the codec never reached the running state; release still runs
                // afterwards.
                codec.stop();
            } catch (RuntimeException e) {
                // кодер мог быть не запущен
            }
            this.codec.release();
            this.codec = null;
        }
        long handle = resamplerHandle;
        if (handle != 0) {
            RawVideoExport.nativeRsFree(handle);
            resamplerHandle = 0;
        }
    }

    /**
     * time is in seconds on the output timeline; for PCM it becomes a frame target rounded up, so
     * 2.5 s at 44100 Hz gives 110250, capped at outFrames.
     */
    public final void writeUntil(double time, ExportSession session) throws IOException {
        if (sourceKind == 1 || sourceKind == 4) {
            writePcm(session, Math.min(outFrames, (long) Math.ceil(time * sampleRate)));
        } else if (sourceKind == 2) {
            readAacUntil(time, session);
        } else if (sourceKind == 3) {
            encodeUntil(session, time, false);
        }
    }

}
