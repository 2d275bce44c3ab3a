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

/**
 * Audio encoder callback: reads microphone samples into encoder input buffers, assigns their
 * timestamps, and passes encoded frames to whichever muxer the activity holds.
 */
public final class MediaCodecCallback extends MediaCodec.Callback {
    public final CameraActivity activity;
    /**
     * The single-element arrays are shared holders that this callback writes and whoever built it
     * can also read.
     */
    public final int[] readCount;
    public final int maxReadSize;
    public final AudioRecord audioRecord;
    public final ByteBuffer audioBuffer;
    public final int audioMode;
    public final float[] audioLevels;
    public final boolean monitorEnabled;
    public final boolean[] startTimeAdjusted;
    public final double[] exactDurationUs;
    public final double durationFactor;
    public final double timeScale;
    public final long[] durationUs;
    public final int[] roundedRemainder;
    public final int speedNumerator;
    public final int speedDenominator;

    public MediaCodecCallback(CameraActivity activity, int[] readCount, int maxReadSize, AudioRecord audioRecord, ByteBuffer audioBuffer, int audioMode, float[] audioLevels, boolean monitorEnabled, boolean[] startTimeAdjusted, double[] exactDurationUs, double durationFactor, double timeScale, long[] durationUs, int[] roundedRemainder, int speedNumerator, int speedDenominator) {
        this.activity = activity;
        this.readCount = readCount;
        this.maxReadSize = maxReadSize;
        this.audioRecord = audioRecord;
        this.audioBuffer = audioBuffer;
        this.audioMode = audioMode;
        this.audioLevels = audioLevels;
        this.monitorEnabled = monitorEnabled;
        this.startTimeAdjusted = startTimeAdjusted;
        this.exactDurationUs = exactDurationUs;
        this.durationFactor = durationFactor;
        this.timeScale = timeScale;
        this.durationUs = durationUs;
        this.roundedRemainder = roundedRemainder;
        this.speedNumerator = speedNumerator;
        this.speedDenominator = speedDenominator;
    }

    @Override // android.media.MediaCodec.Callback
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        codecException.printStackTrace();
        this.activity.stopRecording();
    }

    @Override // android.media.MediaCodec.Callback
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        long startTime = this.activity.audioStartTimeUs;
        if (this.activity.recording) {
            // A start time of 0 marks the first input buffer of a recording, so the start and
            // running timestamps are both set from the time source.
            if (startTime == 0) {
                this.activity.audioPresentationTimeUs = this.activity.audioStartTimeUs = DrawableResources.timestamp(this.activity.timeSource);
            }
            // Set to -1 first so that a failed read leaves the count non-positive and nothing is
            // copied or queued.
            this.readCount[0] = -1;
            ByteBuffer inputBuffer = null;
            try {
                inputBuffer = mediaCodec.getInputBuffer(index);
                ((Buffer) inputBuffer).clear();
                // The read is capped by the codec buffer's capacity so that the copy into it
                // cannot overflow.
                this.readCount[0] = CameraActivity.readAudio(this.audioRecord, this.audioBuffer, Math.min(this.maxReadSize, inputBuffer.capacity()));
            } catch (Exception e) {
                Throwable th = e;
                this.activity.logException(th, new Pair[0]);
                th.printStackTrace();
            }
            int count = this.readCount[0];
            if (count > 0) {
                try {
                    this.activity.processAudio(0L, this.audioBuffer, count, false, this.audioMode, 0L, this.audioLevels);
                    if (this.monitorEnabled) {
                        this.activity.monitorAudio(this.audioBuffer, this.readCount[0]);
                    }
                    CameraActivity.copyAudio(this.audioBuffer, this.readCount[0], inputBuffer);
                    // Done only once per recording, and only when the native muxer is in use;
                    // later buffers keep the adjusted start.
                    if (!this.startTimeAdjusted[0] && this.activity.nativeMuxerHandle != 0) {
                        this.startTimeAdjusted[0] = true;
                        long start = this.activity.audioStartTimeUs;
                        long adjusted = this.activity.computeAudioStartTime(this.audioRecord, start, this.readCount[0]);
                        // Long.MIN_VALUE means no better start time was found, so the first
                        // estimate stays.
                        if (adjusted != Long.MIN_VALUE) {
                            start = adjusted;
                        }
                        this.activity.audioStartTimeUs = start;
                        this.activity.audioPresentationTimeUs = start;
                    }
                    mediaCodec.queueInputBuffer(index, 0, this.readCount[0], this.activity.audioPresentationTimeUs, 0);
                    // Advance the timestamp by the whole part and carry the fractional rest to the next buffer
                    long wholeUs = this.durationUs[0] = (long) Math.floor(this.exactDurationUs[0] = this.readCount[0] * this.durationFactor * this.timeScale);
                    double remainder = this.activity.timeRemainder;
                    // Example: exact 21333.33 gives whole 21333, and with a carry of 0 this rounds
                    // to 0 and carries 0.33; the next buffer has 0.33 + 0.33, rounds to 1 and
                    // carries -0.33, so the running time follows the exact sum.
                    int rounded = Math.round(this.activity.timeRemainder = (float) (this.exactDurationUs[0] - wholeUs + remainder));
                    this.roundedRemainder[0] = rounded;
                    // The carry holds only the part not yet added, so it stays within about ±0.5
                    // µs.
                    this.activity.timeRemainder -= (float) rounded;
                    this.activity.audioPresentationTimeUs = this.durationUs[0] + rounded + this.activity.audioPresentationTimeUs;
                } catch (Exception e2) {
                    Throwable th2 = e2;
                    this.activity.logException(th2, new Pair[0]);
                    th2.printStackTrace();
                }
            }
        } else if (startTime > 0) {
            // Reached only when recording has stopped after having started. The microphone is
            // stopped and an empty buffer with flag 4 (end of stream) is queued.
            this.activity.stopAudioRecord(this.audioRecord);
            mediaCodec.queueInputBuffer(index, 0, 0, this.activity.audioPresentationTimeUs, 4);
        }
    }

    @Override // android.media.MediaCodec.Callback
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        String str;
        StringBuilder sb;
        int flags = bufferInfo.flags;
        // Flags are compared for exact equality, so a buffer carrying combined flags takes the
        // write path below.
        if (flags != 2) {
            // End of stream: the follow-up work is posted to the encoder thread instead of running
            // on the codec callback.
            if (flags == 4) {
                Handler handler = this.activity.encoderHandler;
                if (handler != null) {
                    handler.post(new EncoderTask(this, (byte) 0));
                    return;
                }
                return;
            }
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
            if (outputBuffer == null) {
                ServiceFactory.throwRuntime("encoderOutputBuffer was null");
                return;
            }
            // Writing stops for good after the first muxer failure; later frames are only
            // released.
            if (bufferInfo.size > 0 && (this.activity.javaMuxer != null || this.activity.nativeMuxerHandle != 0) && !this.activity.audioBufferFailed) {
                long pts = bufferInfo.presentationTimeUs;
                // Frames whose raw timestamp does not increase are dropped. The raw value, not the
                // adjusted one, is kept for this comparison.
                if (pts > this.activity.lastAudioPtsUs) {
                    this.activity.lastAudioPtsUs = pts;
                    long adjusted;
                    if (this.activity.scaleWithFrameRate) {
                        double start = this.activity.audioStartTimeUs;
                        double scale = this.activity.frameRateScale;
                        // Example: start 1,000,000, pts 1,500,000, scale 2, speed 1/2 gives
                        // 500,000·2·1/2 + 2,000,000 = 2,500,000. The start point is scaled as
                        // well.
                        adjusted = Math.round((pts - start) * scale * this.speedNumerator / this.speedDenominator + start * scale);
                    } else {
                        // Only the time since start is stretched. Example: start 1,000,000, pts
                        // 1,500,000, stretch 0.5 gives 1,250,000.
                        adjusted = Math.round(((double) pts - this.activity.audioStartTimeUs) * this.activity.timeStretch) + this.activity.audioStartTimeUs;
                    }
                    // The limit is set before the position so that an offset beyond the old limit
                    // does not throw.
                    bufferInfo.presentationTimeUs = adjusted;
                    ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                    ((Buffer) outputBuffer).position(bufferInfo.offset);
                    int result;
                    // A non-zero native handle takes precedence over the Java muxer.
                    if (this.activity.nativeMuxerHandle != 0) {
                        result = NativeMuxer.bufferAudioFrame(this.activity.nativeMuxerHandle, outputBuffer, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    } else {
                        result = this.activity.javaMuxer.bufferAudioFrame(outputBuffer, bufferInfo);
                    }
                    // Only a result of 1 counts as written.
                    if (result == 1) {
                        this.activity.audioBytesWritten += bufferInfo.size;
                        this.activity.audioFramesWritten++;
                    } else {
                        // The flag blocks every later write, so the error is reported and
                        // recording stops only once.
                        this.activity.audioBufferFailed = true;
                        int seconds = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getSeconds(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.seconds);
                        long audioBufferSize = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferSize(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.getAudioBufferSize());
                        long bufferSize = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferSize(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.getBufferSize());
                        // Result 11 means the first audio buffer, 12 the second, and any other
                        // value both. Sizes and positions are reported in K and M.
                        switch (result) {
                            case 11:
                                sb = MathUtils.prefixedBuilder("1st A-Buffer: ", "s,", seconds);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getAudioBufferPosition(1)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(ViewUtils.scaleRound(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(ViewUtils.scaleRound((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getBufferPosition(1)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                            case 12:
                                sb = MathUtils.prefixedBuilder("2nd A-Buffer: ", "s,", seconds);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getAudioBufferPosition(2)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(ViewUtils.scaleRound(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(ViewUtils.scaleRound((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getBufferPosition(2)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                            default:
                                sb = MathUtils.prefixedBuilder("Both A-Buffers: ", "s,", seconds);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getAudioBufferPosition(1)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getAudioBufferPosition(2)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                ViewUtils.appendRatio(ViewUtils.scaleRound(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                ViewUtils.appendRatio(ViewUtils.scaleRound((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getBufferPosition(1)), 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(ViewUtils.scaleRound((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getBufferPosition(2)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                        }
                        this.activity.showError(1, str);
                        Log.e("MainFragment", "Error in Audio Buffer: " + str);
                        this.activity.stopRecording();
                    }
                }
            }
            // Release can throw IllegalStateException once the codec has left the executing state;
            // it is logged rather than thrown.
            try {
                mediaCodec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException e3) {
                this.activity.logException(e3, new Pair[0]);
                e3.printStackTrace();
            }
        }
    }

    @Override // android.media.MediaCodec.Callback
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.activity.encoderInfo = "";
        // The format is read from the codec itself rather than from the parameter.
        this.activity.audioOutputFormat = mediaCodec.getOutputFormat();
        try {
            // The custom muxer gets the format as message 6 on its own handler instead of a direct
            // call.
            if (CameraActivity.useCustomMuxer) {
                VideoTrack videoTrack = (VideoTrack) this.activity.customMuxers.get(this.activity.muxerIndex);
                MediaFormat format = this.activity.audioOutputFormat;
                SoftwareMuxer muxer = videoTrack.muxer;
                Message message = SoftwareMuxer.obtainMessage(6);
                message.obj = format;
                muxer.sendMessage(message);
            } else {
                Mp4MuxerWriter writer = (Mp4MuxerWriter) this.activity.mediaMuxers.get(this.activity.muxerIndex);
                MediaFormat format = this.activity.audioOutputFormat;
                MediaMuxer muxer = writer.muxer;
                // The track index is recorded only when a platform muxer exists; a MediaMuxer
                // accepts tracks only before it is started.
                if (muxer != null) {
                    writer.audioTrackIndex = muxer.addTrack(format);
                }
            }
            // Not reached when adding the track throws, so the muxer is then never started from
            // here.
            this.activity.audioTrackAdded = Boolean.TRUE;
            this.activity.startMuxerIfReady();
        } catch (Exception e) {
            Throwable th = e;
            this.activity.logException(th, new Pair[0]);
            th.printStackTrace();
        }
    }
}
