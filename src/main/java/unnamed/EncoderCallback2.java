/*
 * Drives an asynchronous MediaCodec audio encoder. On each free input buffer it reads PCM from an
 * AudioRecord, processes it and queues it with a running presentation timestamp. On each output
 * buffer it writes encoded samples into the activity's audio MediaMuxer. The one-element arrays
 * passed in are shared holders, so anyone holding the same arrays sees each update. The
 * format-change callback adds the track and starts the muxer before samples can be written. End of
 * stream stops and releases the muxer and posts a follow-up task to the encoder handler.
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

public final class EncoderCallback2 extends MediaCodec.Callback {
  /**
   * One-element holders rewritten for each queued buffer. scaledTimes[0] is the unrounded buffer
   * duration in microseconds, ptsOffsets[0] is its floor, and roundedOffsets[0] is the whole
   * microseconds taken out of the carried remainder.
   */
  public final double[] scaledTimes;
  public final int bufferSize;
  public final float[] gains;
  public final AudioRecord audioRecord;
  public final long[] ptsOffsets;
  public final boolean needsProcessing;

  public final int frameSize;
  public final ByteBuffer pcmBuffer;
  public final int[] roundedOffsets;
  public final long[] inputTimestamps;
  public final CameraActivity recorder;

  /**
   * bytesToUs multiplied by rateScale turns a byte count into microseconds of presentation time.
   */
  public final double bytesToUs;
  public final double rateScale;
  /**
   * started[0] turns true on the first positive read. After that, onFirstAudioRead is not called
   * again and inputTimestamps[0] is no longer refreshed.
   */
  public final boolean[] started;
  /**
   * bytesRead[0] holds the last read result. It is reset to -1 before each read, so a read that
   * throws counts as empty.
   */
  public final int[] bytesRead;

  public EncoderCallback2(CameraActivity recorder, int[] bytesRead, boolean[] started, long[] inputTimestamps, int bufferSize, AudioRecord audioRecord, ByteBuffer pcmBuffer, int frameSize, float[] gains, boolean needsProcessing, double[] scaledTimes, double bytesToUs, double rateScale, long[] ptsOffsets, int[] roundedOffsets) {
    this.recorder = recorder;
    this.bytesRead = bytesRead;
    this.started = started;
    this.inputTimestamps = inputTimestamps;
    this.bufferSize = bufferSize;
    this.audioRecord = audioRecord;
    this.pcmBuffer = pcmBuffer;
    this.frameSize = frameSize;
    this.gains = gains;
    this.needsProcessing = needsProcessing;
    this.scaledTimes = scaledTimes;
    this.bytesToUs = bytesToUs;
    this.rateScale = rateScale;
    this.ptsOffsets = ptsOffsets;
    this.roundedOffsets = roundedOffsets;
  }

  /**
   * Prints the codec error and hands the failure to the activity's audio encoder error handler.
   */
  @Override
  public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
    codecException.printStackTrace();
    CameraActivity cameraActivity = this.recorder;

    Boolean debug = CameraActivity.debugMode;
    cameraActivity.onAudioEncoderError();
  }

  /**
   * While recording, fills the given input buffer with one PCM read. Once recording is off, it
   * releases the AudioRecord and queues an empty end-of-stream buffer instead.
   */
  @Override
  public final void onInputBufferAvailable(MediaCodec codec, int index) {
    CameraActivity cameraActivity = this.recorder;
    int[] roundedOffsets = this.roundedOffsets;
    double[] scaledTimes = this.scaledTimes;
    long[] inputTimestamps = this.inputTimestamps;
    boolean[] started = this.started;
    long[] ptsOffsets = this.ptsOffsets;
    int frameSize = this.frameSize;
    ByteBuffer pcmBuffer = this.pcmBuffer;
    int bufferSize = this.bufferSize;
    AudioRecord audioRecord = this.audioRecord;
    int[] bytesRead = this.bytesRead;
    if (cameraActivity.recording) {
      // The first buffer of a recording sets both the start timestamp and the running audio
      // timestamp from the activity's clock source.
      if (cameraActivity.audioStartPts == 0) {
        cameraActivity.audioPts = cameraActivity.audioStartPts = ClockUtil.nowUs(cameraActivity.clockSource);
      }
      bytesRead[0] = -1;
      // Until audio has actually been read, the capture time is refreshed on every buffer, so
      // onFirstAudioRead receives the time of the buffer that first returned data.
      if (!started[0]) {
        inputTimestamps[0] = ClockUtil.nowUs(cameraActivity.clockSource);
      }
      ByteBuffer inputBuffer = null;
      try {
        inputBuffer = codec.getInputBuffer(index);
        ((Buffer) inputBuffer).clear();
        // The read is capped at the smaller of the configured buffer size and the codec buffer's
        // capacity.
        bytesRead[0] = CameraActivity.readAudio(audioRecord, pcmBuffer, Math.min(bufferSize, inputBuffer.capacity()));
      } catch (Exception e) {
        cameraActivity.reportError(e, new Pair[0]);
        e.printStackTrace();
      }
      // An empty buffer is handed back to the codec when the read returned zero or less.
      if (bytesRead[0] <= 0) {
        try {
          // The empty buffer reuses the current audioPts without advancing it. A read that threw
          // also ends here, because bytesRead[0] is still -1.
          codec.queueInputBuffer(index, 0, 0, cameraActivity.audioPts, 0);
        } catch (Exception e) {
          cameraActivity.reportError(e, new Pair[0]);
          e.printStackTrace();
        }
        return;
      }
      if (!started[0]) {
        started[0] = true;
        cameraActivity.onFirstAudioRead(audioRecord, inputTimestamps[0], bytesRead[0]);
      }
      try {
        // The PCM buffer is processed with the gains, then optionally with effects, before the
        // bytesRead[0] bytes are copied into the codec buffer and queued at the current audioPts.
        this.recorder.processAudio(0, this.pcmBuffer, bytesRead[0], false, frameSize, 0, this.gains);
        if (this.needsProcessing) {
            recorder.applyAudioEffects(pcmBuffer, bytesRead[0]);
        }
        CameraActivity.copyToInput(pcmBuffer, bytesRead[0], inputBuffer);
        codec.queueInputBuffer(index, 0, bytesRead[0], cameraActivity.audioPts, 0);
        // Computes this buffer's duration. For example, 1000 bytes with bytesToUs 10.4167 and
        // rateScale 1.0 give 10416.7 µs, so ptsOffsets[0] is 10416 and 0.7 joins ptsRemainder.
        ptsOffsets[0] = (long) Math.floor(scaledTimes[0] = bytesRead[0] * this.bytesToUs * this.rateScale);
        // carry the fractional part of the duration over to the next buffer
        cameraActivity.ptsRemainder = (float) (scaledTimes[0] - ptsOffsets[0] + cameraActivity.ptsRemainder);
        // Whole microseconds move out of the remainder once it rounds to one. With a remainder of
        // 0.7, roundedOffsets[0] is 1 and ptsRemainder becomes -0.3, so audioPts advances by 10417
        // and the remainder stays within about half a microsecond.
        roundedOffsets[0] = Math.round(cameraActivity.ptsRemainder);
        cameraActivity.ptsRemainder -= roundedOffsets[0];
        cameraActivity.audioPts = ptsOffsets[0] + roundedOffsets[0] + cameraActivity.audioPts;
        // For the raw audio format, the advanced timestamp is also copied to rawAudioPts.
        if (CameraActivity.audioFormat.equals("raw")) {
          cameraActivity.rawAudioPts = cameraActivity.audioPts;
          return;
        }
        return;
      } catch (Exception e) {
        cameraActivity.reportError(e, new Pair[0]);
        e.printStackTrace();
        return;
      }
    }
    // Recording is off. If no start timestamp was ever taken, audioPts comes from the clock so the
    // final buffer still carries a current time.
    if (cameraActivity.audioStartPts == 0) {
      cameraActivity.audioPts = ClockUtil.nowUs(cameraActivity.clockSource);
    }
    cameraActivity.releaseAudioRecord(audioRecord);
    // Flag 4 marks end of stream, which makes the encoder later deliver an output buffer carrying
    // the same flag.
    codec.queueInputBuffer(index, 0, 0, cameraActivity.audioPts, 4);
    cameraActivity.checkRecordingFinished();
  }

  /**
   * Routes each encoder output buffer by its flags: codec config, end of stream, or an encoded
   * sample to mux.
   */
  @Override
  public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo bufferInfo) {
    CameraActivity cameraActivity = this.recorder;
    // Flag 2 alone (codec config) is returned to the codec unwritten; 4 (end of stream) is tested
    // as a bit.
    if (bufferInfo.flags == 2) {
      try {
        codec.releaseOutputBuffer(index, false);
      } catch (IllegalStateException e) {
        cameraActivity.reportError(e, new Pair[0]);
        e.printStackTrace();
      }
      return;
    }
    // On end of stream, the muxer is stopped only if it was started, then released and cleared. A
    // CodecRunnable with code 0 is posted to the encoder handler when one exists.
    if ((bufferInfo.flags & 4) != 0) {
      MediaMuxer mediaMuxer = cameraActivity.audioMuxer;
      if (mediaMuxer != null) {
        try {
          if (cameraActivity.audioMuxerStarted) {
            mediaMuxer.stop();
          }
          cameraActivity.audioMuxer.release();
          cameraActivity.audioMuxer = null;
          cameraActivity.audioMuxerStarted = false;
        } catch (Exception e) {
          cameraActivity.reportError(e, new Pair[0]);
          e.printStackTrace();
        }
      }
      cameraActivity.checkRecordingFinished();
      Handler handler = cameraActivity.encoderHandler;
      if (handler != null) {
        handler.post(new CodecRunnable(this, codec, (byte) 0));
        return;
      }
      return;
    }
    ByteBuffer outputBuffer = codec.getOutputBuffer(index);
    if (outputBuffer == null) {
      ServiceFactory.throwRuntime("encoderOutputBuffer was null");
      return;
    }
    if (bufferInfo.size > 0) {
      long presentationTimeUs = bufferInfo.presentationTimeUs;
      // Only samples with a timestamp strictly later than the last one written are muxed; repeated
      // or earlier timestamps are skipped but still released below. Position and limit are set to
      // the sample's offset and size before the write.
      if (presentationTimeUs > cameraActivity.lastAudioPts) {
        cameraActivity.lastAudioPts = presentationTimeUs;
        ((Buffer) outputBuffer).position(bufferInfo.offset);
        ((Buffer) outputBuffer).limit(bufferInfo.size + bufferInfo.offset);
        try {
          cameraActivity.audioMuxer.writeSampleData(cameraActivity.audioTrackIndex, outputBuffer, bufferInfo);
          // writtenBytes and remainingBytes follow the muxed byte count. Once recording has
          // stopped, each written sample checks whether the recording can finish.
          cameraActivity.writtenBytes += bufferInfo.size;
          cameraActivity.remainingBytes -= bufferInfo.size;
          if (!cameraActivity.recording) {
            cameraActivity.checkRecordingFinished();
          }
        } catch (Exception e) {
          // A failed write tears down the muxer the same way as end of stream and turns recording
          // off, so the next input buffer takes the end-of-stream path.
          cameraActivity.reportError(e, new Pair[0]);
          e.printStackTrace();
          MediaMuxer mediaMuxer2 = cameraActivity.audioMuxer;
          if (mediaMuxer2 != null) {
            try {
              if (cameraActivity.audioMuxerStarted) {
                mediaMuxer2.stop();
              }
              cameraActivity.audioMuxer.release();
              cameraActivity.audioMuxer = null;
              cameraActivity.audioMuxerStarted = false;
            } catch (Exception releaseError) {
              cameraActivity.reportError(releaseError, new Pair[0]);
              e.printStackTrace();
            }
          }
          cameraActivity.recording = false;
        }
      }
    }
    // Every other output buffer is returned to the codec, written or not.
    try {
      codec.releaseOutputBuffer(index, false);
    } catch (IllegalStateException e) {
      cameraActivity.reportError(e, new Pair[0]);
      e.printStackTrace();
    }
  }

  /**
   * Runs when the encoder reports its output format. The track is added and the muxer started
   * here, which the output callback's writeSampleData depends on, and audioTrackReady is then set.
   */
  @Override
  public final void onOutputFormatChanged(MediaCodec codec, MediaFormat mediaFormat) {
    MediaFormat outputFormat = codec.getOutputFormat();
    CameraActivity cameraActivity = this.recorder;
    cameraActivity.audioTrackIndex = cameraActivity.audioMuxer.addTrack(outputFormat);
    this.recorder.audioMuxer.start();
    CameraActivity cameraActivity2 = this.recorder;
    cameraActivity2.audioMuxerStarted = true;
    cameraActivity2.audioTrackReady = Boolean.TRUE;
  }
}
