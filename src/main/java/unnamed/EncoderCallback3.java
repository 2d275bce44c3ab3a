/*
 * Drives an asynchronous audio MediaCodec encoder. Input callbacks read PCM from an AudioRecord
 * into codec input buffers and assign each block a presentation time. Output callbacks pass
 * encoded frames to either a native muxer handle or a buffered muxer, and a format change
 * registers the audio track with the current muxer. State is shared through CameraActivity fields
 * (audioPtsUs, audioStartPtsUs, ptsRemainder, lastAudioPtsUs, the muxers) and through the
 * one-element arrays passed in, which serve as mutable cells. When audioCapturing turns false, the
 * recorder is stopped and end of stream is queued; any result other than 1 from the muxer aborts
 * the recording.
 */
package unnamed;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeMuxer;

public final class EncoderCallback3 extends MediaCodec.Callback {
    public final CameraActivity fragment;
    /**
     * One-element cell shared with the caller; slot 0 holds the byte count returned by the latest
     * readAudio call.
     */
    public final int[] readResult;
    /**
     * Upper bound on the bytes requested per read; each read is further capped by the input
     * buffer's capacity.
     */
    public final int readLimit;
    public final AudioRecord audioRecord;
    public final ByteBuffer audioBuffer;
    /**
     * Passed unchanged to processAudio, together with ratios.
     */
    public final int frameSize;
    public final float[] ratios;
    /**
     * When true, each block that is read is also handed to handleAudioSamples before it is copied
     * into the codec.
     */
    public final boolean writeAudio;
    /**
     * Slot 0 becomes true once the start timestamp has been aligned, so the alignment runs at most
     * once per recording.
     */
    public final boolean[] firstFrame;
    /**
     * durations, ptsBuffer and roundedDurations are scratch cells for the timestamp arithmetic and
     * are overwritten on every input callback.
     */
    public final double[] durations;
    /**
     * The product rateA * rateB converts a byte count into the duration added to audioPtsUs.
     */
    public final double rateA;
    public final double rateB;
    public final long[] ptsBuffer;
    public final int[] roundedDurations;

    public EncoderCallback3(CameraActivity fragment, int[] readResult, int readLimit, AudioRecord audioRecord, ByteBuffer audioBuffer, int frameSize, float[] ratios, boolean writeAudio, boolean[] firstFrame, double[] durations, double rateA, double rateB, long[] ptsBuffer, int[] roundedDurations) {
        super();
        this.fragment = fragment;
        this.readResult = readResult;
        this.readLimit = readLimit;
        this.audioRecord = audioRecord;
        this.audioBuffer = audioBuffer;
        this.frameSize = frameSize;
        this.ratios = ratios;
        this.writeAudio = writeAudio;
        this.firstFrame = firstFrame;
        this.durations = durations;
        this.rateA = rateA;
        this.rateB = rateB;
        this.ptsBuffer = ptsBuffer;
        this.roundedDurations = roundedDurations;
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException codecException) {
        codecException.printStackTrace();

        Boolean initFlag = CameraActivity.initFlag;

        this.fragment.abortRecording();
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        int[] roundedDurations = this.roundedDurations;
        double[] durations = this.durations;
        long[] ptsBuffer = this.ptsBuffer;
        AudioRecord audioRecord = this.audioRecord;
        CameraActivity fragment = this.fragment;
        if(fragment.audioCapturing) {
            // A start time of 0 means no block has been queued yet, so the first callback takes
            // both the start time and the running time from the clock.
            if(fragment.audioStartPtsUs == 0x0L) {
                fragment.audioPtsUs = fragment.audioStartPtsUs = ClockUtil.nowUs(fragment.clock);
            }
            // -1 marks a failed read. If the read throws, readCount stays -1 and this input buffer
            // is queued back empty.
            this.readResult[0] = -1;
            ByteBuffer inputBuffer = null;
            try {
                inputBuffer = codec.getInputBuffer(index);
                ((Buffer) inputBuffer).clear();
                // The read is capped at min(readLimit, capacity) so that copyAudio can always fit
                // the block into the codec buffer.
                this.readResult[0] = CameraActivity.readAudio(audioRecord, this.audioBuffer, Math.min(this.readLimit, inputBuffer.capacity()));
            }
            catch(Exception exception) {
                fragment.reportException(exception, new Pair[0]);
                exception.printStackTrace();
            }
            int readCount = this.readResult[0];
            if(readCount > 0) {
                try {
                    fragment.getClass();
                    // The block is processed before it is copied, so the codec encodes the
                    // processed samples.
                    fragment.processAudio(0x0L, this.audioBuffer, readCount, false, this.frameSize, 0x0L, this.ratios);
                    if(this.writeAudio) {
                        fragment.handleAudioSamples(this.audioBuffer, this.readResult[0]);
                    }
                    CameraActivity.copyAudio(this.audioBuffer, this.readResult[0], inputBuffer);
                    // Alignment waits until a native muxer handle exists; until then the
                    // clock-based start time stands.
                    if(!this.firstFrame[0] && fragment.nativeMuxerHandle != 0x0L) {
                        this.firstFrame[0] = true;
                        long startPts = fragment.audioStartPtsUs;
                        long alignedPts = fragment.alignAudioTimestamp(audioRecord, startPts, this.readResult[0]);
                        // Long.MIN_VALUE from alignAudioTimestamp means alignment failed, in which
                        // case the clock-based start time is kept.
                        fragment.audioStartPtsUs = alignedPts == 0x8000000000000000L ? startPts : alignedPts;
                        fragment.audioPtsUs = fragment.audioStartPtsUs;
                    }
                    // The block is queued with the current time, and the time is advanced only
                    // afterwards, so each block is stamped with its start.
                    codec.queueInputBuffer(index, 0, this.readResult[0], fragment.audioPtsUs, 0);
                    // Example: if a block's duration is 21333.33, the time advances by 21333,
                    // 21334 and 21333 over three calls. The whole part is added each time, the
                    // remainder builds up to 0.333 and then 0.667, and it rounds to an extra 1
                    // once, leaving -0.333. The total of 64000 matches the exact sum with no
                    // drift.
                    durations[0] = (((double)this.readResult[0])) * this.rateA * this.rateB;
                    ptsBuffer[0] = (long)Math.floor(durations[0]);
                    fragment.ptsRemainder = (float)(fragment.ptsRemainder + (durations[0] - ((double)ptsBuffer[0])));
                    roundedDurations[0] = Math.round(fragment.ptsRemainder);
                    fragment.ptsRemainder -= (float)roundedDurations[0];
                    fragment.audioPtsUs += ((long)roundedDurations[0]) + ptsBuffer[0];
                }
                catch(Exception exception) {
                    fragment.reportException(exception, new Pair[0]);
                    exception.printStackTrace();
                }
            }
            else {
                try {
                    // A failed or empty read still queues the buffer, empty, so the index goes
                    // back to the codec instead of being held.
                    codec.queueInputBuffer(index, 0, 0, fragment.audioPtsUs, 0);
                }
                catch(Exception exception) {
                    fragment.reportException(exception, new Pair[0]);
                    exception.printStackTrace();
                }
            }
            return;
        }
        // Acts only if capture ever started. Flag 4 is MediaCodec's end-of-stream flag, and the
        // recorder is stopped before the final empty buffer is queued.
        if(fragment.audioStartPtsUs > 0x0L) {
            fragment.stopAudioRecord(audioRecord);
            codec.queueInputBuffer(index, 0, 0, fragment.audioPtsUs, 4);
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Codec-config buffers (flag 2) are skipped. The format reaches the muxer through
        // onOutputFormatChanged instead. Flag 2 is compared by exact value, so combined flags
        // without end of stream take the data path.
        if(info.flags != 2) {
            CameraActivity fragment = this.fragment;
            // Flag 4 marks end of stream, which bypasses the write path and is handled by posting
            // to the recording handler below.
            if((info.flags & 4) == 0) {
                ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                if(outputBuffer != null) {
                    // A frame is written only if it has data, a muxer exists, no earlier write has
                    // failed, and its time is strictly later than the last written frame. Frames
                    // with duplicate or earlier times are dropped, but their buffer is still
                    // released.
                    if(info.size > 0 && (fragment.bufferedMuxer != null || fragment.nativeMuxerHandle != 0x0L) && !fragment.audioBufferFailed && info.presentationTimeUs > fragment.lastAudioPtsUs) {
                        ((Buffer) outputBuffer).position(info.offset);
                        ((Buffer) outputBuffer).limit(info.offset + info.size);
                        // A non-zero native handle takes precedence over bufferedMuxer.
                        int result = fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.queueChunk(outputBuffer, info) : NativeMuxer.bufferAudioFrame(fragment.nativeMuxerHandle, outputBuffer, info.offset, info.size, info.presentationTimeUs, info.flags);
                        // The last time is recorded even when the write fails.
                        fragment.lastAudioPtsUs = info.presentationTimeUs;
                        // A result of 1 means the frame was accepted; only then do the byte and
                        // frame counters grow.
                        if(result == 1) {
                            fragment.audioBytesWritten += (long)info.size;
                            ++fragment.audioFrameCount;
                        }
                        else {
                            // After this flag is set, no later frame reaches the muxer.
                            fragment.audioBufferFailed = true;
                            // The elapsed seconds and the capacities come from whichever muxer
                            // received the frame, for use in the status message.
                            int seconds = fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getSeconds() : NativeMuxer.getSeconds(fragment.nativeMuxerHandle);
                            long audioBufferSize = fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getChunkCapacity() : NativeMuxer.getAudioBufferSize(fragment.nativeMuxerHandle);
                            long bufferSize = fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getBufferCapacity() : NativeMuxer.getBufferSize(fragment.nativeMuxerHandle);
                            // Results 11 and 12 report the first or the second audio buffer, and
                            // any other failure reports both. Each message lists the seconds, the
                            // audio buffer capacity and position in K (bytes divided by 1024),
                            // then the main buffer capacity and position in M (divided by 1024
                            // twice).
                            switch(result) {
                                case 11: {
                                    StringBuilder firstBuilder = TextUtil.newBuilder("1st A-Buffer: ", "s,", seconds);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", firstBuilder);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getChunkPosition(1) : NativeMuxer.getAudioBufferPosition(fragment.nativeMuxerHandle, 1), 1024.0f, 10.0f), 10.0f, "K,", firstBuilder);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", firstBuilder);
                                    firstBuilder.append(NumberUtil.scaledRoundTwice(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getBufferPosition(1) : NativeMuxer.getBufferPosition(fragment.nativeMuxerHandle, 1), 1024.0f, 1024.0f, 10.0f) / 10.0f + "M");
                                    String s = firstBuilder.toString();
                                    fragment.reportStatus(1, s);
                                    Log.e("MainFragment", "Error in Audio Buffer: " + s);
                                    fragment.abortRecording();
                                    break;
                                }
                                case 12: {
                                    StringBuilder secondBuilder = TextUtil.newBuilder("2nd A-Buffer: ", "s,", seconds);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", secondBuilder);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getChunkPosition(2) : NativeMuxer.getAudioBufferPosition(fragment.nativeMuxerHandle, 2), 1024.0f, 10.0f), 10.0f, "K,", secondBuilder);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", secondBuilder);
                                    secondBuilder.append(NumberUtil.scaledRoundTwice(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getBufferPosition(2) : NativeMuxer.getBufferPosition(fragment.nativeMuxerHandle, 2), 1024.0f, 1024.0f, 10.0f) / 10.0f + "M");
                                    String s1 = secondBuilder.toString();
                                    fragment.reportStatus(1, s1);
                                    Log.e("MainFragment", "Error in Audio Buffer: " + s1);
                                    fragment.abortRecording();
                                    break;
                                }
                                default: {
                                    StringBuilder bothBuilder = TextUtil.newBuilder("Both A-Buffers: ", "s,", seconds);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", bothBuilder);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getChunkPosition(1) : NativeMuxer.getAudioBufferPosition(fragment.nativeMuxerHandle, 1), 1024.0f, 10.0f), 10.0f, "K,", bothBuilder);
                                    NumberUtil.appendDivided(TextUtil.roundDivided(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getChunkPosition(2) : NativeMuxer.getAudioBufferPosition(fragment.nativeMuxerHandle, 2), 1024.0f, 10.0f), 10.0f, "K,", bothBuilder);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", bothBuilder);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getBufferPosition(1) : NativeMuxer.getBufferPosition(fragment.nativeMuxerHandle, 1), 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", bothBuilder);
                                    bothBuilder.append(NumberUtil.scaledRoundTwice(fragment.nativeMuxerHandle == 0x0L ? fragment.bufferedMuxer.getBufferPosition(2) : NativeMuxer.getBufferPosition(fragment.nativeMuxerHandle, 2), 1024.0f, 1024.0f, 10.0f) / 10.0f + "M");
                                    String s2 = bothBuilder.toString();
                                    fragment.reportStatus(1, s2);
                                    Log.e("MainFragment", "Error in Audio Buffer: " + s2);
                                    fragment.abortRecording();
                                }
                            }
                        }
                    }
                    // Every frame that reaches the data path is released without rendering,
                    // whether it was written or skipped; a failed release is reported rather than
                    // thrown.
                    try {
                        codec.releaseOutputBuffer(index, false);
                    }
                    catch(IllegalStateException illegalStateException) {
                        fragment.reportException(illegalStateException, new Pair[0]);
                        illegalStateException.printStackTrace();
                    }
                    return;
                }
                // A null output buffer for a non-end-of-stream frame is raised as a runtime error.
                Failures.throwRuntime("encoderOutputBuffer was null");
                return;
            }

            // End of stream is handed to EncoderEndRunnable (type 0) on the recording thread; if
            // no handler is set, nothing happens.
            Handler handler = fragment.recordingHandler;
            if(handler != null) {
                handler.post(new EncoderEndRunnable(this, (byte) 0));
            }
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        CameraActivity fragment = this.fragment;
        fragment.audioStatusText = "";
        // The stored format is read from the codec, not taken from the callback argument.
        fragment.audioOutputFormat = codec.getOutputFormat();
        try {
            // With a muxer thread, message 6 carries the format to the SoftwareMuxer of the
            // current VideoTrack; otherwise the track is added to the MediaMuxer directly, and its
            // index is stored in trackCount.
            if(CameraActivity.useMuxerThread) {
                CameraActivity trackOwner = this.fragment;
                VideoTrack track = (VideoTrack)trackOwner.videoTracks.get(trackOwner.currentMuxerIndex);
                MediaFormat outputFormat = this.fragment.audioOutputFormat;
                SoftwareMuxer messageHandler = track.muxer;
                Message message = SoftwareMuxer.obtainMessage(6);
                message.obj = outputFormat;
                messageHandler.sendMessage(message);
            }
            else {
                CameraActivity writerOwner = this.fragment;
                Mp4MuxerWriter writer = (Mp4MuxerWriter)writerOwner.muxerWriters.get(writerOwner.currentMuxerIndex);
                MediaFormat outputFormat = this.fragment.audioOutputFormat;
                MediaMuxer muxer = writer.muxer;
                if(muxer != null) {
                    writer.trackCount = muxer.addTrack(outputFormat);
                }
            }
            // The ready flag is set even when the writer had no MediaMuxer, but not when an
            // exception was thrown above.
            fragment.audioTrackReady = Boolean.TRUE;
            fragment.onAudioTrackAdded();
        }
        catch(Exception exception) {
            fragment.reportException(exception, new Pair[0]);
            exception.printStackTrace();
        }
    }
}
