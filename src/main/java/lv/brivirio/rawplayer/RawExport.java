/*
 * Exports a RAW source as a CinemaDNG sequence by passing a descriptor and a Bridge to the native
 * writer, which calls back into the Bridge to open and close output files, announce expected names
 * and report progress. The native call returns a JSON result. Files still open afterwards are
 * closed as unfinished, and a nonzero code ends the export through session.onShutdown. When the
 * code is 0 and audio is 2, writeWav decodes the m4a track twice with decodeAudioToPcm: first a
 * probe pass for length, delay and padding, then a pass that writes only the trimmed frames after
 * a native BWF header. Bridge.progress and the decoder loop both read the cancelled flag.
 */
package lv.brivirio.rawplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingHelper;
import unnamed.ConvManager;
import unnamed.ConvertRequest;
import unnamed.DngPlan;
import unnamed.ExportJob;
import unnamed.ExportResult2;
import unnamed.MultiTaskHandler;
import unnamed.RawExportPipeline;

/**
 * CinemaDNG export through the native writer, with file and progress
 * callbacks via {@link Bridge}, plus m4a audio decoding to a BWF WAV.
 */
public final class RawExport {

    /**
     * Evaluated once at class load; when false, exportCinemaDng returns code -20 before any
     * billing or native work.
     */
    public static final boolean supported = RawThumbnails.isSupported();

    /**
     * Passed to the native writer as flags 1 when true and 0 when false; being volatile, a change
     * made on another thread is seen by the next export.
     */
    public static volatile boolean fastMode = true;

    /** Set to cancel a running export; checked by progress callbacks and the audio decoder. */
    public volatile boolean cancelled;

    /**
     * Returns JSON text that exportCinemaDng reads for code, err, audio, files, bytes and the
     * audio placement keys; the bridge receives its callbacks while this call runs.
     */
    private static native String nativeCinemaDng(
            int dupFd, String key, byte[] license, boolean useMalloc,
            Bridge bridge, int flags);

    /**
     * writeWav writes the returned bytes before the PCM data and treats null as a failure.
     */
    private static native byte[] nativeBwfHeader(
            int rate, int ch, int bits, long dataBytes,
            double timeRefSec, double tcStartSec);

    /** Returns {audioStart, audioStartSrc}. */
    private static native double[] nativeAudioPlace(
            int excerptStartSrc, double dddExcerptSec, double dddTrimStartSec,
            double m4aDurSec, double userStartSec);

    /**
     * Full DNG export via the native CinemaDNG writer. Output files are
     * opened and closed through {@link Bridge}; when the result asks for
     * audio, the m4a track is decoded to a WAV next to the sequence.
     *
     * @param dupFd descriptor of the source passed to the native writer.
     */
    public final ExportResult2 exportCinemaDng(
            Context ctx,
            ParcelFileDescriptor dupFd,
            String workDir,
            RawExportPipeline session,
            MultiTaskHandler handler) {

        if (!supported){
            return new ExportResult2(-20, "librawplayer не загружен",
                    null, session.getFormatName(), null);
        }

        BillingHelper lic = BillingHelper.loadEntitlements(ctx, "RawExport");
        // The owner link lets progress callbacks see this instance's cancelled flag; without it
        // progress never reports a cancel.
        Bridge bridge = new Bridge(session, handler);
        bridge.owner = this;

        // Blocks until the native writer finishes; the bridge callbacks run during this call.
        String resRaw = nativeCinemaDng(
                dupFd.getFd(), workDir, (byte[]) lic.state, /*useMalloc=*/false,
                bridge, fastMode ? 1 : 0);

        JSONObject stats;

        try {
            // Native returns one compact JSON object, or null when it gave no answer.
            stats  = new JSONObject(resRaw != null ? resRaw :
                    "{\"code\":-7,\"err\":\"нет ответа ядра\"}");
        } catch (JSONException je) {
            // Unparseable text leaves an empty object, so the code falls back to -7 below.
            stats = new JSONObject();
        }
        int code    = stats.optInt("code", -7);

        // Files the native side left open are closed as unfinished.
        for (Object[] entry : bridge.openFiles.values()) {
            // Runs for success and failure alike, before the code is checked, and passes ok=false
            // so each leftover file is finished as incomplete.
            bridge.session.closeEntry((String) entry[0],
                    (ParcelFileDescriptor) entry[1], false);
        }
        // Cleared so that a later close on this bridge finds no entry and returns false.
        bridge.openFiles.clear();


        String err;

        if (code != 0) {
            try { stats.put("out", session.getStats()); }
            catch (JSONException ignored) { }
            err    = stats.optString("err");

            session.onShutdown();
            // Appends the bridge's first recorded open or close failure to the native message.
            if (bridge.error != null) err += " (" + bridge.error + ")";
            Log.w("RawExport", "выгрузка CinemaDNG: " + code + " "
                    + stats.optString("err") + " (" + bridge.error + ")");

            return new ExportResult2(code, err, stats,
                    session.getFormatName(), null);
        }
        // ----- m4a audio to WAV -----
        String m4aDecodeError = null;
        // The WAV is written only when the native result marks audio as 2.
        if (stats.optInt("audio") == 2) {
            try {
                // With namesFromZip set to 1 the WAV takes the sequence base reported by the
                // native side, else workDir; e.g. a seqBase of A001 gives A001.wav.
                String seqBase = stats.optInt("namesFromZip") == 1
                        ? stats.optString("seqBase", workDir) : workDir;
                // Reads the audio from the same source descriptor at the offset and size given in
                // stats; writeWav also writes placement facts back into stats.
                writeWav(dupFd.getFileDescriptor(), stats, session, seqBase + ".wav");
                ConvManager manager = (ConvManager) handler.target;
                ExportJob request = (ExportJob) handler.payload;
                request.bytesDone = stats.optLong("bytes");
                // Reports one item beyond the DNG file count as both done and total, so the WAV
                // counts as the last item; e.g. 240 files are reported as 241 of 241.
                manager.onProgress(request, stats.optInt("files") + 1,
                        stats.optInt("files") + 1);
            } catch (InterruptedIOException ce) {
                // Cancelled while decoding the audio.
                session.onShutdown();
                try { stats.put("out", session.getStats()); }
                catch (JSONException ignored) { }
                // A cancel during decoding returns -6 even though the DNG files are already
                // written.
                return new ExportResult2(-6, "отменено", stats,
                        session.getFormatName(), null);
            } catch (Exception me) {
                // The DNG sequence is already written; the audio failure is
                // reported alongside the successful result.
                m4aDecodeError = String.valueOf(me);
                // The result code stays 0; the message travels in the result's last field.
                Log.e("RawExport", "m4a -> WAV: " + me);
            }
        }

        try {
            final long t0 = System.nanoTime();
            try {
                // Stops the session and discards pending work before checking for a stored error.
                session.stop(false);
                session.discardPending(true);

                // An error the pipeline stored while writing is rethrown here, so it reaches the
                // catch below and is returned as code -3.
                IOException shutdown = session.error;
                if (shutdown != null) throw shutdown;

                session.onStart();
            }
            finally {
                // Kept in finally so the elapsed time is added even when the stored error is
                // thrown.
                session.commitTimeNs.addAndGet(System.nanoTime() - t0);
            }
        }
        catch (IOException e) {
            session.onShutdown();
            try { stats.put("out", session.getStats()); }
            catch (JSONException ignored) { }
            Log.w("RawExport", "выгрузка CinemaDNG: приёмник: " + e);
            return new ExportResult2(-3, "приёмник: " + e,
                    stats, session.getFormatName(), null);
        }

        // Session statistics go into the result under out before onReset runs.
        try { stats.put("out", session.getStats()); }
        catch (JSONException ignored) { }
        session.onReset();
        session.getFormatName();
        stats.toString();

        // Success result; m4aDecodeError is non-null only when the WAV step failed without being
        // cancelled.
        return new ExportResult2(0,
                null, stats,
                session.getFormatName(), m4aDecodeError);
    }

    /**
     * Decodes the first audio track to PCM 16-bit LE interleaved via MediaCodec.
     * When {@code out} is non-null, frames {@code [want, want + wantFr)} are
     * written to it.
     * Returns {@code {outFrames, rate, channels, delay, padding,
     * writtenFrames, delayFromFile}}; {@code delayFromFile} is 1 when the
     * encoder delay was read from the file rather than assumed.
     */
    public final long[] decodeAudioToPcm(FileDescriptor src, long off, long len,
                                    BufferedOutputStream out,
                                    long want, long wantFr)
            throws IOException {
        MediaExtractor ex = new MediaExtractor();
        MediaCodec codec = null;
        // outPos counts decoded frames across all output buffers; written counts only the frames
        // inside the requested window.
        long outFr = 0, outPos = 0, written = 0;
        try {
            ex.setDataSource(src, off, len);
            int tr = -1;
            MediaFormat fmt = null;
            // Takes the first track whose MIME type starts with audio/; any later audio tracks are
            // ignored.
            for (int i = 0; i < ex.getTrackCount(); i++) {
                MediaFormat f = ex.getTrackFormat(i);
                String m = f.getString(MediaFormat.KEY_MIME);
                if (m != null && m.startsWith("audio/")) { tr = i; fmt = f; break; }
            }
            if (tr < 0) throw new IOException("в m4a нет звуковой дорожки");
            ex.selectTrack(tr);

            String mime = fmt.getString(MediaFormat.KEY_MIME);
            boolean fromFile = fmt.containsKey(MediaFormat.KEY_ENCODER_DELAY);
            int rate = 0, ch = 0;
            // Without a delay key, audio/mp4a-latm is assumed to have 2048 frames of delay and any
            // other type none; the value is only returned, not applied here.
            long delay = fromFile ? fmt.getInteger(MediaFormat.KEY_ENCODER_DELAY)
                    : ("audio/mp4a-latm".equals(mime) ? 2048 : 0);
            long padding = fmt.containsKey(MediaFormat.KEY_ENCODER_PADDING)
                    ? fmt.getInteger(MediaFormat.KEY_ENCODER_PADDING) : 0;
            // Delay and padding are skipped by the caller, so the decoder must
            // output every frame. Float output is converted explicitly below.
            fmt.setInteger(MediaFormat.KEY_ENCODER_DELAY, 0);
            fmt.setInteger(MediaFormat.KEY_ENCODER_PADDING, 0);
            // Requests 16-bit output; the decoder may still report float, which the loop handles.
            fmt.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
            // Initial rate and channel count come from the track and are replaced when the decoder
            // reports a format change.
            rate = fmt.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            ch = fmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(fmt, null, null, 0);
            codec.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inDone = false;
            byte[] pcm = new byte[0];
            int pcmEnc = AudioFormat.ENCODING_PCM_16BIT;
            while (true) {
                // Checked on every iteration, so a cancel takes effect after at most the two 10 ms
                // dequeue waits of the current pass.
                if (cancelled) throw new InterruptedIOException("отменено");

                // inDone latches once EOS has been queued into the codec.
                if (!inDone) {
                    int ii = codec.dequeueInputBuffer(10_000);
                    if (ii >= 0) {
                        ByteBuffer ib = codec.getInputBuffer(ii);
                        // A null input buffer is handled like end of input; readSampleData returns
                        // a negative size once the extractor has no samples left.
                        int sz = ib == null ? -1 : ex.readSampleData(ib, 0);
                        if (sz >= 0) {
                            codec.queueInputBuffer(ii, 0, sz, ex.getSampleTime(), 0);
                            ex.advance();
                        } else {
                            // Queues an empty buffer carrying the end-of-stream flag; from then on
                            // the loop only drains output until that flag comes back.
                            codec.queueInputBuffer(ii, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inDone = true;
                        }
                    }
                    // No input buffer available: the next iteration retries.
                }
                // Negative results other than a format change, such as a timeout, fall through and
                // the loop retries.
                int oi = codec.dequeueOutputBuffer(info, 10_000);
                if (oi == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder may report a different rate, channel count or encoding.
                    MediaFormat of = codec.getOutputFormat();
                    rate = of.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    ch = of.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    pcmEnc = of.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            ? of.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
                    continue;
                }
                if (oi >= 0) {
                    ByteBuffer ob = codec.getOutputBuffer(oi);
                    int bps = pcmEnc == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
                    // Frames in this buffer; e.g. 8192 bytes of 16-bit stereo is 8192/(2*2) = 2048
                    // frames. The count is 0 until a channel count is known.
                    int n = ch > 0 ? info.size / (bps * ch) : 0; // frames in buffer
                    // Overlap of this buffer's frames [outPos, outPos+n) with the window [want,
                    // want+wantFr); e.g. outPos 0, n 1024 and want 2048 give from 2048 > to 1024,
                    // so nothing is written.
                    long from = Math.max(outPos, want);
                    long to = Math.min(outPos + n, want + wantFr);
                    if (out != null && ob != null && to > from) {
                        // Byte offset of the first wanted frame inside the buffer.
                        int off0 = info.offset + (int) (from - outPos) * bps * ch;
                        // Counted in samples (frames times channels), not frames.
                        int cnt = (int) (to - from) * ch;
                        // The scratch array only grows and is reused across buffers.
                        if (pcm.length < cnt * 2) pcm = new byte[cnt * 2];
                        // Makes getFloat and getShort read little-endian.
                        ob.order(ByteOrder.LITTLE_ENDIAN);
                        for (int i = 0; i < cnt; i++) {
                            // Float samples are scaled by 32768 and clamped; e.g. 0.5 gives 16384
                            // and 1.0 gives 32768, clamped to 32767.
                            int s = bps == 4
                                    ? Math.round(Math.max(-32768f, Math.min(32767f,
                                    ob.getFloat(off0 + i * 4) * 32768f)))
                                    : ob.getShort(off0 + i * 2);
                            // Low byte first, matching the little-endian layout of the WAV data.
                            pcm[i * 2] = (byte) s;
                            pcm[i * 2 + 1] = (byte) (s >> 8);
                        }
                        out.write(pcm, 0, cnt * 2);
                    }
                    // Counted even when out is null, so the probe pass over [0, Long.MAX_VALUE)
                    // counts every decoded frame.
                    if (to > from) written += to - from;
                    outPos += n;
                    outFr = outPos;
                    codec.releaseOutputBuffer(oi, false);
                    // The loop ends only when an output buffer carries the end-of-stream flag.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            // writeWav reads these slots by index: 0 frames, 1 rate, 2 channels, 3 delay, 4
            // padding, 5 written, 6 delay-from-file flag.
            return new long[]{outFr, rate, ch, delay, padding, written, fromFile ? 1 : 0};
        } finally {
            if (codec != null) {
                // A failing stop is ignored so that release and the extractor's release still run.
                try { codec.stop(); } catch (RuntimeException ignored) { }
                codec.release();
            }
            ex.release();
        }
    }

    /**
     * Decodes the m4a audio into a WAV file with a BWF header.
     * Placement math runs in native nativeAudioPlace.
     */
    public final void writeWav(FileDescriptor src, JSONObject r,
                          RawExportPipeline session,
                          String wavName)
            throws IOException {
        // Offset and size of the audio within the source, taken from the native result.
        long off = r.optLong("audioOffset");
        long len = r.optLong("audioSize");
        // Pass 1 - metadata only.
        long[] probe = decodeAudioToPcm(src, off, len, null, 0, Long.MAX_VALUE);
        // encoder-delay is head, padding is tail; both are skipped.
        long delay = probe[3], padding = probe[4];
        int rate = (int) probe[1], ch = (int) probe[2];
        // Decoded frames minus head and tail, floored at 0; e.g. 482304 - 2048 - 256 = 480000.
        long total = Math.max(0, probe[0] - delay - padding);
        double fps = r.optDouble("fps", 24.0);
        // Converts the slot count to seconds; an fps of 0 or less falls back to 24, e.g. 48 slots
        // at 24 fps gives 2.0 s.
        double timeRefSec = r.optLong("slots") / (fps > 0.0 ? fps : 24.0);
        // pl[0] is the audio start and pl[1] the source start index; both are written back into r
        // below.
        double[] pl = nativeAudioPlace(
                r.optInt("audioStartSrc"), r.optDouble("audioStart"),
                timeRefSec, total / (double) rate, r.optDouble("audioStretch", 0.0));
        double sliceStart = r.optLong("slotBase") / (fps > 0.0 ? fps : 24.0);
        // Defaults to 3600 s when the result has no timecode start.
        double tcStartSec = r.optDouble("tcStartSec", 3600.0);
        // Data size for 16-bit samples is ch*total*2; e.g. 2 channels and 480000 frames give
        // 1920000 bytes.
        byte[] hdr = nativeBwfHeader(rate, ch, 16, (long) ch * total * 2,
                pl[0] + sliceStart, tcStartSec);
        // A null header fails before any output file is opened.
        if (hdr == null) throw new IOException("заголовок WAV: "
                + rate + " Гц, " + ch + " кан., " + total);
        boolean finalized = false;
        // Opened through the session; the finally block below always hands it back through
        // releaseEntry.
        ParcelFileDescriptor wavOut = session.openDescriptor(wavName, "audio/x-wav");
        long wavBytes = -1;
        try {
            try (BufferedOutputStream w = new BufferedOutputStream(
                    new FileOutputStream(wavOut.getFileDescriptor()), 1 << 20)) {
                w.write(hdr);
                // Pass 2 - decode only the frames between delay and padding.
                long[] done = decodeAudioToPcm(src, off, len, w, delay, total);
                // The second pass must write exactly total frames; otherwise the WAV is not marked
                // finalized.
                if (done[5] != total)
                    throw new IOException("второй проход: " + done[5] + " отсчётов вместо " + total);
                w.flush();
                // Read after flush so the size includes the buffered bytes.
                wavBytes = wavOut.getStatSize();
                finalized = true;
            }
        } finally {
            try {
                wavOut.close();
            } catch (IOException e) {
                // A failed close demotes the file to unfinished.
                finalized = false;
            }
            // Runs on every path, with a size of -1 when the size was never measured.
            session.releaseEntry(wavName, finalized, wavBytes);
        }
        try {
            r.put("audioStart", pl[0]);
            r.put("audioStartSrc", (int) pl[1]);
            // Time reference in samples; e.g. (3600 + 0 + 2) * 48000 = 172896000.
            r.put("timeRef", Math.round(
                    (tcStartSec + pl[0] + sliceStart) * rate));
            // Actual second-pass facts so the renderer does not trust m4a tags.
            r.put("audioRate", rate);
            r.put("audioChannels", ch);
            r.put("m4aFrames", total);
            r.put("m4aDelay", delay);
            r.put("m4aDelayFromFile", (long) probe[6]);
            r.put("m4aPadding", padding);
            r.put("audioWritten", 1);
        } catch (JSONException ignored) { }
    }

    /** Callbacks invoked from the native CinemaDNG writer. */
    public static final class Bridge {
        /**
         * Set after construction; while null, progress never reports a cancel.
         */
        public RawExport owner;
        /**
         * exportCinemaDng appends this to its error message.
         */
        public String error;
        /** Open output files by descriptor: {name, ParcelFileDescriptor}. */
        public final HashMap<Integer, Object[]> openFiles = new HashMap<>();
        /**
         * The pipeline that opens, closes and lists the output files.
         */
        public final RawExportPipeline session;
        public final MultiTaskHandler handler;

        public Bridge(RawExportPipeline session, MultiTaskHandler handler) {
            this.session = session;
            this.handler = handler;
        }

        /**
         * Returns false for a descriptor never opened through open or already closed; otherwise
         * returns what closeEntry returns.
         */
        public boolean close(int fd, boolean ok) {
            RawExportPipeline session = this.session;
            Object[] entry = openFiles.remove(fd);
            if (entry == null) {
                return false;
            }
            boolean closed = session.closeEntry((String) entry[0], (ParcelFileDescriptor) entry[1], ok);
            if (!closed && error == null) {
                // First failure wins: the pipeline's own error, else the file name.
                IOException failure = session.error;
                error = failure != null ? String.valueOf(failure) : "закрытие " + entry[0];
            }
            return closed;
        }

        /**
         * Registers a numbered DNG name plan only when the plan rebuilt here produces the same
         * first and last names the native side reports. count must fit in an int and first must be
         * nonnegative; otherwise nothing happens.
         */
        public void expect(String base, String prefix, int width, String suffix, long first, long count,
                String firstName, String lastName, String target, long size) {
            if (count > 0L && count <= 2147483647L && first >= 0L) {
                DngPlan plan = new DngPlan(base + prefix, width, suffix, first, (int) count);
                if (plan.get(0).equals(firstName) && plan.get(plan.length - 1).equals(lastName)) {
                    RawExportPipeline session = this.session;
                    if (session.isReusable() && !plan.isEmpty() && target != null) {
                        synchronized (session) {
                            // Only the first plan is kept, and none is stored once the session has
                            // stopped or been prepared.
                            if (session.fileList != null || session.stopped || session.prepared) {
                                return;
                            }
                            session.fileList = new ConvertRequest(plan, target, size);
                        }
                        return;
                    }
                } else {
                    // On a mismatch the session gets no plan and the export runs without the
                    // pipeline.
                    Log.w("RawExport", "план имён DNG не сошёлся с ядром: "
                            + plan.get(0) + " / " + firstName + " — без конвейера");
                }
            }
        }

        /**
         * Appends explicit names, targets and sizes to the session's request, creating an empty
         * request when none exists and the session is not prepared. The arrays must be nonempty
         * and of equal length; sizes of the wrong length are dropped and each size is recorded as
         * -1.
         */
        public void expectFiles(String[] names, String[] targets, long[] sizes) {
            if (names != null && targets != null && names.length == targets.length && names.length != 0) {
                RawExportPipeline session = this.session;
                List<String> nameList = Arrays.asList(names);
                List<String> targetList = Arrays.asList(targets);
                long[] knownSizes = null;
                if (sizes == null || sizes.length != names.length) {
                    sizes = null;
                }
                if (session.isReusable() && nameList != null && targetList != null
                        && nameList.size() == targetList.size() && !nameList.isEmpty()) {
                    if (sizes == null || sizes.length == nameList.size()) {
                        knownSizes = sizes;
                    }
                    // A single null target rejects the whole batch.
                    for (String target : targetList) {
                        if (target == null) {
                            return;
                        }
                    }
                    synchronized (session) {
                        if (!session.stopped) {
                            ConvertRequest job = session.fileList;
                            if (job == null) {
                                if (session.prepared) {
                                    return;
                                }
                                job = new ConvertRequest(Collections.emptyList(), "", -1L);
                                session.fileList = job;
                            }
                            job.extraItems.addAll(nameList);
                            job.targets.addAll(targetList);
                            // One size per name keeps the three lists aligned by index.
                            for (int i = 0; i < nameList.size(); i++) {
                                job.sizes.add(knownSizes != null ? knownSizes[i] : -1L);
                            }
                            // The first batch prepares the plan; later batches refill pending work
                            // when an open executor exists.
                            if (!session.prepared) {
                                session.preparePlan();
                            } else if (session.openExecutor != null) {
                                session.fillPending();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Records {name, descriptor} under the raw fd so close and the leftover sweep can find it;
         * on failure it stores the error and returns -1.
         */
        public int open(String name, String mime) {
            try {
                Object[] entry = new Object[2];
                entry[0] = name;
                ParcelFileDescriptor descriptor = session.openDescriptor(name, mime);
                entry[1] = descriptor;
                openFiles.put(descriptor.getFd(), entry);
                return descriptor.getFd();
            } catch (Exception e) {
                error = String.valueOf(e);
                Log.e("RawExport", "приёмник: " + e);
                return -1;
            }
        }

        /** Reports progress; returns false once the export was cancelled. */
        public boolean progress(int done, int total, long bytes) {
            MultiTaskHandler handler = this.handler;
            ConvManager manager = (ConvManager) handler.target;
            ExportJob request = (ExportJob) handler.payload;
            // bytesDone is set before onProgress so the listener sees the current byte count.
            request.bytesDone = bytes;
            manager.onProgress(request, done, total);
            RawExport owner = this.owner;
            return owner == null || !owner.cancelled;
        }
    }
}
