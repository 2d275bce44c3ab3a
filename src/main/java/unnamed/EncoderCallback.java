/*
 * Runs an asynchronous audio path from AudioRecord through MediaCodec to MediaMuxer for a
 * CameraActivity. Each free encoder input buffer is filled with PCM read from the AudioRecord. The
 * samples pass through the activity's processing and optional monitoring, and the buffer is queued
 * with a timestamp that advances by each buffer's computed duration. Once the activity stops
 * recording, the next input buffer carries end of stream. Encoded output goes to the activity's
 * muxer, whose track is added and started in onOutputFormatChanged, so that callback must come
 * before any write.
 */
package unnamed;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.util.Pair;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class EncoderCallback
extends MediaCodec.Callback {
    public final CameraActivity owner;
    /**
     * The array fields are single-element cells shared with the code that builds this callback;
     * only index 0 is used here, so values persist across callbacks.
     */
    public final int[] readCounts;
    public final boolean[] started;
    public final long[] presentationTimes;
    public final int maxInputSize;
    public final AudioRecord audioRecord;
    public final ByteBuffer pcmBuffer;
    public final int channelCount;
    public final float[] gains;
    public final boolean monitorEnabled;
    public final double[] durations;
    public final double scale;
    public final double factor;
    public final long[] roundedUs;
    public final int[] roundedRemainders;
    public final int numerator;
    public final int denominator;

    public EncoderCallback(CameraActivity cameraActivity, int[] cArray, boolean[] blArray, long[] lArray, int n, AudioRecord audioRecord, ByteBuffer byteBuffer, int n2, float[] fArray, boolean bl, double[] dArray, double d, double d2, long[] lArray2, int[] cArray2, int n3, int n4) {
        this.owner = cameraActivity;
        this.readCounts = cArray;
        this.started = blArray;
        this.presentationTimes = lArray;
        this.maxInputSize = n;
        this.audioRecord = audioRecord;
        this.pcmBuffer = byteBuffer;
        this.channelCount = n2;
        this.gains = fArray;
        this.monitorEnabled = bl;
        this.durations = dArray;
        this.scale = d;
        this.factor = d2;
        this.roundedUs = lArray2;
        this.roundedRemainders = cArray2;
        this.numerator = n3;
        this.denominator = n4;
    }

    @Override
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        // Codec errors are printed and handed to the activity; no muxer or codec is released here.
        codecException.printStackTrace();
        Boolean flag = CameraActivity.audioEncoderFlag;
        this.owner.onAudioEncoderError();
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int n) {
        int[] cArray3 = this.roundedRemainders;
        double[] dArray = this.durations;
        long[] lArray = this.presentationTimes;
        boolean[] blArray2 = this.started;
        long[] lArray2 = this.roundedUs;
        ByteBuffer byteBuffer = this.pcmBuffer;
        AudioRecord audioRecord = this.audioRecord;
        int[] cArray2 = this.readCounts;
        CameraActivity cameraActivity2 = this.owner;
        boolean bl = cameraActivity2.audioRecording;
        long l2 = cameraActivity2.audioStartTimeUs;
        // On the first buffer of a take (start time 0), the start and running timestamps are both
        // seeded from the recording clock.
        if (bl) {
            if (l2 == 0L) {
                long l = ClockUtil.nowUs(this.owner.recordingClock);
                this.owner.audioStartTimeUs = l;
                this.owner.audioTimeUs = l;
            }
            // -1 marks no data, so if the read throws, the block that queues the buffer is
            // skipped.
            cArray2[0] = -1;
            // Until a read returns data, the capture time is refreshed on every callback, so
            // onFirstAudioData receives the time of the read that first produced data.
            if (!blArray2[0]) {
                lArray[0] = ClockUtil.nowUs(this.owner.recordingClock);
            }
            ByteBuffer inputBuffer = null;
            try {
                inputBuffer = mediaCodec.getInputBuffer(n);
                ((Buffer) inputBuffer).clear();
                // The read is capped at both the configured maximum and the codec buffer's
                // capacity.
                cArray2[0] = CameraActivity.readAudio(audioRecord, byteBuffer, Math.min(this.maxInputSize, inputBuffer.capacity()));
            } catch (Exception exception) {
                this.owner.logException(exception, new Pair[0]);
                exception.printStackTrace();
            }
            int n2 = cArray2[0];
            if (n2 > 0) {
                if (!blArray2[0]) {
                    blArray2[0] = true;
                    this.owner.onFirstAudioData(audioRecord, lArray[0], n2);
                }
                try {
                    this.owner.processAudioSamples(0L, this.pcmBuffer, cArray2[0], false, this.channelCount, 0L, this.gains);
                    if (this.monitorEnabled) {
                        this.owner.monitorAudio(byteBuffer, cArray2[0]);
                    }
                    CameraActivity.copyAudioToInput(byteBuffer, cArray2[0], inputBuffer);
                    // The buffer is stamped with audioTimeUs before that value is advanced below,
                    // so each buffer carries the summed duration of the buffers before it.
                    mediaCodec.queueInputBuffer(n, 0, cArray2[0], this.owner.audioTimeUs, 0);
                    // Example of the rounding carry: a duration of 21333.33 floors to 21333 with
                    // 0.33 left over. The running remainders 0.33, 0.67 and then 0.0 round to 0, 1
                    // and 0. That gives steps of 21333, 21334 and 21333, which total 64000 with no
                    // drift.
                    dArray[0] = cArray2[0] * this.scale * this.factor;
                    long l = lArray2[0] = (long) Math.floor(dArray[0]);
                    // Carry the fractional part of the buffer duration over to the next buffers
                    double d5 = this.owner.audioTimeRemainder;
                    this.owner.audioTimeRemainder = (float) (dArray[0] - l + d5);
                    int n4 = Math.round(this.owner.audioTimeRemainder);
                    cArray3[0] = n4;
                    this.owner.audioTimeRemainder -= (float) n4;
                    long l8 = lArray2[0] + n4 + this.owner.audioTimeUs;
                    this.owner.audioTimeUs = l8;
                    long l10 = this.owner.audioStartTimeUs;
                    // The time elapsed since start is rescaled by numerator/denominator in double
                    // arithmetic; for example, 64000 us elapsed with 24/25 gives start plus 61440.
                    long l6 = l10 + Math.round((double) (l8 - l10) * this.numerator / this.denominator);
                    // The rescaled time is stored only for raw output; otherwise it is discarded.
                    if (CameraActivity.audioOutputFormat.equals("raw")) {
                        this.owner.rawAudioTimeUs = l6;
                    }
                } catch (Exception exception) {
                    CameraActivity cameraActivity = this.owner;
                    Pair[] pairArray = new Pair[]{};
                    cameraActivity.logException(exception, pairArray);
                    exception.printStackTrace();
                }
            }
        } else {
            // If recording ends before any buffer seeded the start time, the end-of-stream
            // timestamp is taken from the clock.
            if (l2 == 0L) {
                this.owner.audioTimeUs = ClockUtil.nowUs(this.owner.recordingClock);
            }
            this.owner.stopAudioRecord(audioRecord);
            // Signal end of stream to the encoder
            mediaCodec.queueInputBuffer(n, 0, 0, this.owner.audioTimeUs, 4);
            this.owner.checkAudioFinished();
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int n, MediaCodec.BufferInfo bufferInfo) {
        int n2 = bufferInfo.flags;
        // Codec config buffers are skipped
        if (n2 != 2) {
            CameraActivity cameraActivity;
            // Flags are compared by equality, so only a buffer whose flags are exactly 4 (end of
            // stream) takes this branch; any other value goes to the write path.
            if (n2 == 4) {
                cameraActivity = this.owner;
                MediaMuxer muxer = cameraActivity.audioMuxer;
                if (muxer != null) {
                    try {
                        // stop() is called only if the muxer was started in onOutputFormatChanged;
                        // release and nulling happen either way.
                        if (this.owner.audioMuxerStarted) {
                            muxer.stop();
                        }
                        this.owner.audioMuxer.release();
                        cameraActivity = this.owner;
                        cameraActivity.audioMuxer = null;
                        cameraActivity.audioMuxerStarted = false;
                    } catch (Exception exception) {
                        CameraActivity cameraActivity4 = this.owner;
                        Pair[] pairArray = new Pair[]{};
                        cameraActivity4.logException(exception, pairArray);
                        exception.printStackTrace();
                    }
                }
                this.owner.checkAudioFinished();
                Handler handler = this.owner.encoderHandler;
                if (handler != null) {
                    // Posted to the encoder handler, and only if that handler exists.
                    CodecRunnable encoderStopRunnable = new CodecRunnable(this, mediaCodec, (byte) 0);
                    handler.post(encoderStopRunnable);
                }
            } else {
                ByteBuffer byteBuffer = mediaCodec.getOutputBuffer(n);
                if (byteBuffer == null) {
                    ServiceFactory.throwRuntime("encoderOutputBuffer was null");
                    return;
                } else if (bufferInfo.size > 0 && bufferInfo.presentationTimeUs > this.owner.lastAudioTimeUs) {
                    cameraActivity = this.owner;
                    cameraActivity.lastAudioTimeUs = bufferInfo.presentationTimeUs;
                    ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
                    ((Buffer) byteBuffer).position(bufferInfo.offset);
                    try {
                        cameraActivity = this.owner;
                        cameraActivity.audioMuxer.writeSampleData(cameraActivity.audioTrackIndex, byteBuffer, bufferInfo);
                        long size = bufferInfo.size;
                        // The written and remaining byte counts move by the same amount for each
                        // written sample.
                        cameraActivity.audioBytesWritten = cameraActivity.audioBytesWritten + size;
                        cameraActivity.audioBytesRemaining = cameraActivity.audioBytesRemaining - size;
                        if (!this.owner.audioRecording) {
                            this.owner.checkAudioFinished();
                        }
                    } catch (Exception exception) {
                        CameraActivity cameraActivity5 = this.owner;
                        Pair[] pairArray = new Pair[]{};
                        cameraActivity5.logException(exception, pairArray);
                        exception.printStackTrace();
                        MediaMuxer muxer = cameraActivity5.audioMuxer;
                        if (muxer != null) {
                            try {
                                if (this.owner.audioMuxerStarted) {
                                    muxer.stop();
                                }
                                this.owner.audioMuxer.release();
                                cameraActivity = this.owner;
                                cameraActivity.audioMuxer = null;
                                cameraActivity.audioMuxerStarted = false;
                            } catch (Exception exception2) {
                                cameraActivity = this.owner;
                                Pair[] pairArray2 = new Pair[]{};
                                cameraActivity.logException(exception2, pairArray2);
                                exception.printStackTrace();
                            }
                        }
                        cameraActivity = this.owner;
                        // Clearing the flag makes the next input callback stop the AudioRecord and
                        // queue end of stream.
                        cameraActivity.audioRecording = false;
                    }
                }
                try {
                    // Runs for written and dropped buffers alike, so the codec gets each of these
                    // output buffers back.
                    mediaCodec.releaseOutputBuffer(n, false);
                } catch (IllegalStateException illegalStateException) {
                    cameraActivity = this.owner;
                    Pair[] pairArray = new Pair[]{};
                    cameraActivity.logException(illegalStateException, pairArray);
                    illegalStateException.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        // The format argument is replaced by the codec's current output format before the track is
        // added.
        mediaFormat = mediaCodec.getOutputFormat();
        // Requires audioMuxer to exist. The track index set here is the one writeSampleData uses,
        // and audioMuxerStarted gates stop() during teardown.
        this.owner.audioTrackIndex = this.owner.audioMuxer.addTrack(mediaFormat);
        this.owner.audioMuxer.start();
        this.owner.audioMuxerStarted = true;
        this.owner.audioFormatReady = Boolean.TRUE;
    }
}
