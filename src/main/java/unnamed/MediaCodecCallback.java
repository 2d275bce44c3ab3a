/*
 * Implements one MediaCodec.Callback class for both encoders of a recording, choosing the path by
 * kind: 0 runs the video code and 1 runs the audio methods further down. Video output is retimed,
 * offered to the gyro controller and checked for missing frames. It is then written through
 * NativeMuxer when a native handle exists, or through the InterleaveBuffer otherwise, after which
 * the two-slot buffer index may flip and a FrameCallback is posted. Audio input is read from
 * AudioRecord and stamped with a running time, and audio output is retimed and written to the same
 * muxer choice. Nearly all state lives on the shared CameraActivity, and a muxer failure on either
 * path shows a buffer report and stops recording.
 */
package unnamed;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeMuxer;
import lv.brivirio.mcpro24fps.R;

/**
 * Handles encoder output for a recording. It retimes each frame, feeds gyro matching, writes to
 * the native or Java muxer and swaps between its two buffers.
 *
 * Audio encoder callback: reads microphone samples into encoder input buffers, assigns their
 * timestamps, and passes encoded frames to whichever muxer the activity holds.
 */
public final class MediaCodecCallback extends MediaCodec.Callback {
   /**
    * Holds all recording state these callbacks read and write. Both constructors set it, since the
    * video constructor delegates to the audio one.
    */
   public final CameraActivity activity;

   /** The activity under the name that the end-of-stream task reads. */
   public final CameraActivity recorder;
   /** 0 for the video encoder, 1 for the audio encoder; the constructor used sets it. */
   public byte kind;

   /**
    * Video constructor. It passes nulls and zeros to the audio constructor, which sets kind to 1,
    * then sets kind back to 0 so that every callback takes the video path; the audio fields stay
    * null or zero and are never read on that path.
    */
   public MediaCodecCallback(CameraActivity activity) {
      this(activity, null, 0, null, null, 0, null, false, null, null, 0.0, 0.0, null, null, 0, 0);
      this.kind = 0;
   }

   /**
    * Logs video errors with no extra context. Recording is stopped only for a non-transient error
    * from the codec that the activity still reports as current, so an error from any other codec
    * instance leaves the recording running.
    */
   @Override
   public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
      if (this.kind == 1) {
         onAudioError(codec, e);
         return;
      }
      Pair[] pairs = new Pair[0];
      CameraActivity activity = this.activity;
      activity.logError(e, pairs);
      e.printStackTrace();
      if (!e.isTransient() && codec == activity.currentCodec()) {
         activity.stopRecording();
      }

   }

   /**
    * Only the audio encoder uses input buffers here; for kind 0 the callback returns without
    * touching the buffer.
    */
   @Override
   public final void onInputBufferAvailable(MediaCodec codec, int index) {
      if (this.kind == 1) {
         onAudioInputBufferAvailable(codec, index);
         return;
      }
   }

   /**
    * The output buffer is released at the end unless queueOutput took it (queued is true), in
    * which case the activity owns that index. The labelled blocks let each stage end early with
    * break while still reaching that release step.
    */
   @Override
   public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
      if (this.kind == 1) {
         onAudioOutputBufferAvailable(codec, index, info);
         return;
      }
      CameraActivity activity = this.activity;
      boolean queued = false;
      process: {
         // Frames that arrive while not recording skip all processing and are only released.
         if (activity.isRecording) {
            long now = SystemClock.uptimeMillis();
            long lastFrameMs = activity.lastFrameMs;
            // Tracks the largest wall-clock gap between output buffers, only while frameStartMs is
            // zero; for example, a previous frame at 1000 ms and this one at 1042 ms give 42,
            // which replaces the maximum only if it is larger.
            if (lastFrameMs != 0L && activity.frameStartMs == 0L) {
               long gap = now - lastFrameMs;
               if (gap > activity.maxFrameGapMs) {
                  activity.maxFrameGapMs = gap;
               }
            }

            activity.lastFrameMs = now;
            activity.frameTotal += 1L;
            // At most one retiming applies, checked in the order divisor, multiplier, scale; with
            // divisor 2, a pts of 1,000,000 µs becomes 500,000. The multiplier branch truncates
            // through the long cast, while the other two round.
            long presentationTimeUs = info.presentationTimeUs;
            if (activity.useDivisor) {
               info.presentationTimeUs = Math.round(presentationTimeUs / activity.divisor);
            } else if (activity.useMultiplier) {
               info.presentationTimeUs = (long)(presentationTimeUs * activity.multiplier);
            } else if (activity.useScale) {
               info.presentationTimeUs = Math.round(presentationTimeUs * activity.scale);
            }

            // Only non-empty, non-config buffers (flag 2 is codec config) with a positive retimed
            // pts become gyro candidates. active is read once without the lock and checked again
            // inside it, so a controller deactivated in between gets nothing.
            GyroController gyroController = this.activity.gyroController;
            if (gyroController != null && gyroController.active && info.size > 0) {
               long ptsUs = info.presentationTimeUs;
               if (ptsUs > 0L && (info.flags & 2) == 0) {
                  GyroController controller = this.activity.gyroController;
                  if (controller.active && ptsUs > 0L) {
                     synchronized (controller.lock) {
                        if (controller.active) {
                           int pending = controller.candidateCount;
                           // at most 8 frame timestamps wait for sensor samples
                           if (pending < 8 && controller.queuedCount + pending < 8) {
                              // Records the first candidate pts once; zero means unset.
                              if (controller.firstFramePts == 0L) {
                                 controller.firstFramePts = ptsUs;
                              }

                              // Each candidate pairs the frame pts with the controller's
                              // lastCheckedPts at the moment of queuing. When the limit is
                              // reached, the frame is simply not offered and nothing else changes.
                              controller.candidatePts[pending] = ptsUs;
                              controller.candidateTimes[pending] = controller.lastCheckedPts;
                              controller.candidateCount = pending + 1;
                           }
                        }
                     }
                  }
               }
            }

            // Uses the retimed pts. Because zero means unset, a first frame whose retimed pts is 0
            // leaves it for the next frame to fill.
            if (activity.firstPtsUs == 0L) {
               activity.firstPtsUs = info.presentationTimeUs;
            }

            // A buffer whose flags are exactly codec-config is not muxed and is released below.
            if (info.flags != 2) {
               // In passthrough mode the frame goes to queueOutput when dropEmpty is off or the
               // frame is empty, or when its pts does not go back before the last written one.
               // Only a non-empty, backward frame with dropEmpty set falls through to the muxing
               // path below.
               if (activity.passthrough) {
                  if (!CameraActivity.dropEmpty || info.size <= 0) {
                     queued = true;
                     activity.queueOutput(info);
                     break process;
                  }

                  long lastPresentationUs = activity.lastPresentationUs;
                  if (lastPresentationUs == 0L || info.presentationTimeUs >= lastPresentationUs) {
                     queued = true;
                     activity.queueOutput(info);
                     break process;
                  }
               }

               // flags below 2 means no flag or only the key-frame flag, so config and
               // end-of-stream buffers are excluded. In events, slot 0 marks a group boundary,
               // slot 1 is set when outputIndex lands on a multiple of the frame rate, and slot 2
               // carries initialDelay; the array goes to CodecRunnable.
               if (!activity.paused && info.flags < 2) {
                  int[] events = new int[]{0, 0, activity.initialDelay};
                  // skipCurrent is cleared for each frame. Setting it suppresses the buffer-switch
                  // step below; an empty frame or a failed muxer leaves it false, so the switch
                  // check still runs.
                  activity.skipCurrent = false;
                  write: {
                     if (info.size > 0 && (activity.muxWriter != null || activity.muxHandle != 0L) && !activity.muxFailed) {
                        if (info.presentationTimeUs > 0L) {
                           // While a group is open, up to maxGroupSize frames are counted and left
                           // unwritten. The next frame sets events[0] and starts waiting for a key
                           // frame, and non-key frames keep being skipped until one whose flags
                           // are exactly 1 closes the group and is written. With maxGroupSize 3
                           // and groupCount 0, three frames are skipped and the fourth starts the
                           // wait.
                           if (activity.groupOpen) {
                              if (!activity.awaitingKeyFrame) {
                                 int groupCount = activity.groupCount;
                                 if (groupCount < activity.maxGroupSize) {
                                    activity.groupCount = groupCount + 1;
                                    activity.skipCurrent = true;
                                    break write;
                                 }

                                 events[0] = 1;
                                 activity.frameCount = 0;
                                 activity.awaitingKeyFrame = true;
                                 activity.skipCurrent = true;
                                 break write;
                              }

                              if (info.flags != 1) {
                                 activity.skipCurrent = true;
                                 break write;
                              }

                              activity.awaitingKeyFrame = false;
                              activity.groupOpen = false;
                           }

                           // Counting runs only when grouping is enabled and frameGroupSize is not
                           // a multiple of the base rate; with 45 and 30 every 45th written frame
                           // sets events[0], while with 60 and 30 counting is off.
                           if (!activity.groupingDisabled && activity.frameGroupSize % CameraActivity.baseFrameRate.intValue() != 0) {
                              if (++activity.frameCount >= activity.frameGroupSize) {
                                 events[0] = 1;
                                 activity.frameCount = 0;
                              }
                           }

                           ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                           if (outputBuffer == null) {
                              Logger2.logMessage("encoderOutputBuffer was null");
                              return;
                           }

                           // A frame is out of order when its pts falls below the last written
                           // pts; zero means nothing has been written yet.
                           long lastPresentationUs = activity.lastPresentationUs;
                           boolean outOfOrder;
                           if (lastPresentationUs != 0L && info.presentationTimeUs < lastPresentationUs) {
                              outOfOrder = true;
                           } else {
                              outOfOrder = false;
                           }

                           if (lastPresentationUs == 0L) {
                              activity.firstFramePtsUs = info.presentationTimeUs;
                           }

                           // frameDelta is the number of frames missing before this one. With a
                           // FrameIndexer, the first frame gives 0 and later frames use the index
                           // from TimeMath.frameIndexAt, so indices 10 then 12 give 1. A backward
                           // pts leaves delta at -1 and the indexer unchanged.
                           FrameIndexer frameState = activity.frameState;
                           int delta = -1;
                           if (frameState != null) {
                              long ptsUs = info.presentationTimeUs;
                              if (!frameState.started) {
                                 frameState.started = true;
                                 frameState.startPtsUs = ptsUs;
                                 frameState.lastPtsUs = ptsUs;
                                 frameState.lastFrameIndex = 0L;
                                 delta = 0;
                              } else if (ptsUs >= frameState.lastPtsUs) {
                                 long startPtsUs = frameState.startPtsUs;
                                 long frameIndex = TimeMath.frameIndexAt(frameState.frameInterval, ptsUs, startPtsUs);
                                 delta = (int)(frameIndex - frameState.lastFrameIndex - 1L);
                                 frameState.lastFrameIndex = frameIndex;
                                 frameState.lastPtsUs = ptsUs;
                              }

                              activity.frameDelta = delta;
                           } else if (activity.lastPresentationUs == 0L) {
                              activity.frameDelta = 0;
                           } else if (outOfOrder) {
                              activity.frameDelta = -1;
                           } else {
                              activity.frameDelta = (int)Math.round((activity.useRateOverride ? activity.customRate : CameraActivity.baseFrameRate).intValue() / (1.0E6 / (info.presentationTimeUs - activity.lastPresentationUs))) - 1;
                           }

                           // Only in-order frames move lastPresentationUs and outputIndex.
                           // outputIndex grows by one plus any missing frames, with negative
                           // deltas counted as zero: 10 with delta 2 becomes 13.
                           if (!outOfOrder) {
                              activity.lastPresentationUs = info.presentationTimeUs;
                           }

                           if (!outOfOrder) {
                              int outputIndex = activity.outputIndex;
                              activity.outputIndex = Math.max(0, activity.frameDelta) + 1 + outputIndex;
                           }

                           // The running total includes the -1 values of out-of-order and repeated
                           // frames.
                           activity.totalDelta = activity.totalDelta.intValue() + activity.frameDelta;
                           int carry = activity.carry;
                           int frameDelta = activity.frameDelta;
                           int maxCarry = activity.maxCarry;
                           // carry is always 0 when maxCarry is not positive. An out-of-order
                           // frame takes one off, never below 0; otherwise the non-negative delta
                           // is added and capped, so maxCarry 5, carry 4 and delta 3 give 5.
                           activity.carry = maxCarry <= 0 ? 0 : outOfOrder ? Math.max(0, carry - 1) : Math.min(maxCarry, Math.max(0, frameDelta) + carry);
                           // Remembers the pts of the first frame whose flags are exactly the
                           // key-frame flag.
                           if (activity.firstKeyPtsUs == 0L && info.flags == 1) {
                              activity.firstKeyPtsUs = info.presentationTimeUs;
                           }

                           ((Buffer)outputBuffer).position(info.offset);
                           ((Buffer)outputBuffer).limit(info.offset + info.size);
                           // The buffer has just been narrowed to this frame's bytes. The native
                           // muxer also gets offset, size, flags and outputIndex explicitly, while
                           // the Java writer reads them from info. A result of 1 means the frame
                           // was stored; any other code is a failure.
                           long muxHandle = activity.muxHandle;
                           int result;
                           if (muxHandle != 0L) {
                              result = NativeMuxer.bufferVideoFrame(muxHandle, outputBuffer, info.offset, info.size, info.presentationTimeUs, info.flags, activity.outputIndex);
                           } else {
                              result = activity.muxWriter.queueSample(outputBuffer, info, activity.outputIndex);
                           }

                           // Each active sink is told the retimed pts of every stored frame.
                           if (result == 1) {
                              if (activity.sinkA.isActive()) {
                                 activity.sinkA.onVideoFrame(info.presentationTimeUs);
                              }

                              if (activity.sinkB.isActive()) {
                                 activity.sinkB.onVideoFrame(info.presentationTimeUs);
                              }

                              if (activity.sinkC.isActive()) {
                                 activity.sinkC.onVideoFrame(info.presentationTimeUs);
                              }

                              if (activity.sinkD.isActive()) {
                                 activity.sinkD.onVideoFrame(info.presentationTimeUs);
                              }

                              // Timestamps are kept only when tracking is on and the static mode
                              // equals 2. The array grows under the lock to twice its length, but
                              // never below 4096: a full 4096 array becomes 8192, and an empty one
                              // becomes 4096.
                              if (activity.trackTimestamps) {
                                 Integer timestampMode = CameraActivity.timestampMode;
                                 if (timestampMode != null && timestampMode.equals(2) && activity.isTimestampTracking()) {
                                    long ptsUs = info.presentationTimeUs;
                                    synchronized (activity.timestampLock) {
                                       int count = activity.timestampCount;
                                       long[] timestamps = activity.timestamps;
                                       if (count == timestamps.length) {
                                          timestamps = Arrays.copyOf(timestamps, Math.max(4096, timestamps.length * 2));
                                          activity.timestamps = timestamps;
                                       }

                                       timestamps[activity.timestampCount++] = ptsUs;
                                    }
                                 }
                              }

                              // onBufferFull is called on every write that leaves the remaining
                              // byte budget at or below zero.
                              if ((activity.remainingBytes -= (long)info.size) <= 0L) {
                                 activity.onBufferFull();
                              }

                              // writtenBytes goes back to 0 only at a key frame after passing 90
                              // percent of maxBytes; with maxBytes of 100 MB, the first key frame
                              // past 90 MB resets it.
                              if ((activity.writtenBytes += (long)info.size) > activity.maxBytes * 0.9 && info.flags == 1) {
                                 activity.writtenBytes = 0L;
                              }

                              activity.writtenFrames += 1L;
                           } else {
                              activity.muxFailed = true;
                              long handle = activity.muxHandle;
                              int seconds;
                              if (handle != 0L) {
                                 seconds = NativeMuxer.getSeconds(handle);
                              } else {
                                 seconds = activity.muxWriter.getSeconds();
                              }

                              handle = activity.muxHandle;
                              long bufferSize;
                              if (handle != 0L) {
                                 bufferSize = NativeMuxer.getBufferSize(handle);
                              } else {
                                 bufferSize = activity.muxWriter.getBufferCapacity();
                              }

                              handle = activity.muxHandle;
                              long audioBufferSize;
                              if (handle != 0L) {
                                 audioBufferSize = NativeMuxer.getAudioBufferSize(handle);
                              } else {
                                 audioBufferSize = activity.muxWriter.getChunkCapacity();
                              }

                              String message;
                              if (result != 11) {
                                 if (result != 12) {
                                    StringBuilder builder = StringUtil.prefixed("Both V-Buffers: ", "s,", seconds);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                    long handle1 = activity.muxHandle;
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(handle1 != 0L ? NativeMuxer.getBufferPosition(handle1, 1) : activity.muxWriter.getBufferPosition(1), 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                    long handle2 = activity.muxHandle;
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(handle2 != 0L ? NativeMuxer.getBufferPosition(handle2, 2) : activity.muxWriter.getBufferPosition(2), 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                    NumberUtil.appendDivided(StringUtil.scaledRound(audioBufferSize, 1024.0F, 10.0F), 10.0F, "K,", builder);
                                    long handle3 = activity.muxHandle;
                                    NumberUtil.appendDivided(StringUtil.scaledRound(handle3 != 0L ? NativeMuxer.getAudioBufferPosition(handle3, 1) : activity.muxWriter.getChunkPosition(1), 1024.0F, 10.0F), 10.0F, "K,", builder);
                                    long handle4 = activity.muxHandle;
                                    message = builder.append(StringUtil.scaledRound(handle4 != 0L ? NativeMuxer.getAudioBufferPosition(handle4, 2) : activity.muxWriter.getChunkPosition(2), 1024.0F, 10.0F) / 10.0F).append("K").toString();
                                 } else {
                                    StringBuilder builder = StringUtil.prefixed("2nd V-Buffer: ", "s,", seconds);
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                    long handle1 = activity.muxHandle;
                                    NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(handle1 != 0L ? NativeMuxer.getBufferPosition(handle1, 2) : activity.muxWriter.getBufferPosition(2), 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                    NumberUtil.appendDivided(StringUtil.scaledRound(audioBufferSize, 1024.0F, 10.0F), 10.0F, "K,", builder);
                                    long handle2 = activity.muxHandle;
                                    message = builder.append(StringUtil.scaledRound(handle2 != 0L ? NativeMuxer.getAudioBufferPosition(handle2, 2) : activity.muxWriter.getChunkPosition(2), 1024.0F, 10.0F) / 10.0F).append("K").toString();
                                 }
                              } else {
                                 StringBuilder builder = StringUtil.prefixed("1st V-Buffer: ", "s,", seconds);
                                 NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                 long handle1 = activity.muxHandle;
                                 NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(handle1 != 0L ? NativeMuxer.getBufferPosition(handle1, 1) : activity.muxWriter.getBufferPosition(1), 1024.0F, 1024.0F, 10.0F), 10.0F, "M,", builder);
                                 NumberUtil.appendDivided(StringUtil.scaledRound(audioBufferSize, 1024.0F, 10.0F), 10.0F, "K,", builder);
                                 long handle2 = activity.muxHandle;
                                 message = builder.append(StringUtil.scaledRound(handle2 != 0L ? NativeMuxer.getAudioBufferPosition(handle2, 1) : activity.muxWriter.getChunkPosition(1), 1024.0F, 10.0F) / 10.0F).append("K").toString();
                              }

                              // A failed write always shows the report, logs it and stops
                              // recording.
                              activity.showError(1, message);
                              Log.e("MainFragment", "Error in Video Buffer: ".concat(message));
                              activity.stopRecording();
                           }

                           // Checked on both success and failure. At 30 fps, slot 1 is set when
                           // outputIndex reaches 30, 60 and so on; a jump from 29 to 31 across a
                           // missing frame skips that event.
                           if (CameraActivity.baseFrameRate.intValue() <= 60 && activity.outputIndex % CameraActivity.baseFrameRate.intValue() == 0) {
                              events[1] = 1;
                           }
                        } else {
                           // A non-empty frame whose pts is not positive is not written, and no
                           // buffer switch follows it.
                           activity.skipCurrent = true;
                        }
                     }
                  }

                  // Decides whether to hand over the current half of the double buffer. With a
                  // native handle, it switches only when NativeMuxer.isBufferFull reports the
                  // current frameIndex full; otherwise it leaves through break flush.
                  flush: {
                     if (!activity.skipCurrent) {
                        long muxHandle = activity.muxHandle;
                        switchBuffer: {
                           if (muxHandle == 0L || !NativeMuxer.isBufferFull(muxHandle, activity.frameIndex)) {
                              if (activity.muxHandle != 0L) {
                                 break flush;
                              }

                              // For the Java writer, the flags checked depend on which extra
                              // tracks exist. Reaching break switchBuffer, or the end of a branch
                              // that sets flushPosted1, performs the switch. flushPosted0 and
                              // flushPosted1 make it happen once per readiness: each is set when
                              // the switch is posted and cleared only when all of its checked
                              // flags are false again.
                              InterleaveBuffer writer = activity.muxWriter;
                              if (writer == null) {
                                 break flush;
                              }

                              int bufferIndex = activity.frameIndex;
                              boolean hasAux = writer.hasAux;
                              boolean hasSecondTrack = writer.hasSecondTrack;
                              // With both tracks, slot 0 needs firstFlushed, chunkFlushed1 and
                              // auxFlushed0, and slot 1 needs secondFlushed, chunkFlushed0 and
                              // auxFlushed1. A mixed set of flags changes nothing.
                              if (hasSecondTrack && hasAux) {
                                 if (bufferIndex == 0) {
                                    boolean flushed = writer.firstFlushed;
                                    if (flushed && writer.chunkFlushed1 && writer.auxFlushed0) {
                                       if (!writer.flushPosted0) {
                                          writer.flushPosted0 = true;
                                          break switchBuffer;
                                       }
                                    } else if (!flushed && !writer.chunkFlushed1 && !writer.auxFlushed0) {
                                       writer.flushPosted0 = false;
                                    }
                                 }

                                 if (bufferIndex != 1) {
                                    break flush;
                                 }

                                 boolean flushed = writer.secondFlushed;
                                 if (!flushed || !writer.chunkFlushed0 || !writer.auxFlushed1) {
                                    if (!flushed && !writer.chunkFlushed0 && !writer.auxFlushed1) {
                                       writer.flushPosted1 = false;
                                    }

                                    break flush;
                                 }

                                 if (writer.flushPosted1) {
                                    break flush;
                                 }

                                 writer.flushPosted1 = true;
                              } else if (hasSecondTrack) {
                                 if (bufferIndex == 0) {
                                    boolean flushed = writer.firstFlushed;
                                    if (flushed && writer.chunkFlushed1) {
                                       if (!writer.flushPosted0) {
                                          writer.flushPosted0 = true;
                                          break switchBuffer;
                                       }
                                    } else if (!flushed && !writer.chunkFlushed1) {
                                       writer.flushPosted0 = false;
                                    }
                                 }

                                 if (bufferIndex != 1) {
                                    break flush;
                                 }

                                 boolean flushed = writer.secondFlushed;
                                 if (!flushed || !writer.chunkFlushed0) {
                                    if (!flushed && !writer.chunkFlushed0) {
                                       writer.flushPosted1 = false;
                                    }

                                    break flush;
                                 }

                                 if (writer.flushPosted1) {
                                    break flush;
                                 }

                                 writer.flushPosted1 = true;
                              } else if (hasAux) {
                                 if (bufferIndex == 0) {
                                    boolean flushed = writer.firstFlushed;
                                    if (flushed && writer.auxFlushed0) {
                                       if (!writer.flushPosted0) {
                                          writer.flushPosted0 = true;
                                          break switchBuffer;
                                       }
                                    } else if (!flushed && !writer.auxFlushed0) {
                                       writer.flushPosted0 = false;
                                    }
                                 }

                                 if (bufferIndex != 1) {
                                    break flush;
                                 }

                                 boolean flushed = writer.secondFlushed;
                                 if (!flushed || !writer.auxFlushed1) {
                                    if (!flushed && !writer.auxFlushed1) {
                                       writer.flushPosted1 = false;
                                    }

                                    break flush;
                                 }

                                 if (writer.flushPosted1) {
                                    break flush;
                                 }

                                 writer.flushPosted1 = true;
                              } else if ((bufferIndex != 0 || !writer.firstFlushed) && (bufferIndex != 1 || !writer.secondFlushed)) {
                                 break flush;
                              }
                           }
                        }

                        // hand the filled buffer over and continue in the other one
                        if (!CameraActivity.TASKS.executor.isShutdown()) {
                           // frameIndex flips between 0 and 1 before the post, so new frames go to
                           // the other half while FrameCallback receives the old index. The flip
                           // still happens when frameHandler is null.
                           int bufferIndex = activity.frameIndex;
                           activity.frameIndex = (bufferIndex + 1) % 2;
                           Handler frameHandler = activity.frameHandler;
                           if (frameHandler != null) {
                              frameHandler.post(new FrameCallback(this, bufferIndex, (byte)1));
                           }
                        }
                     }
                  }

                  // CodecRunnable runs for every frame that reached this branch, whether or not it
                  // was written, unless the shared executor has been shut down.
                  if (!CameraActivity.TASKS.executor.isShutdown()) {
                     CameraActivity.TASKS.execute(new CodecRunnable(this, events, (byte)20));
                  }
               }
            }
         }
      }

      // MediaCodec throws IllegalStateException from releaseOutputBuffer when the codec is no
      // longer executing, for example after it has been stopped; the exception is logged and then
      // ignored.
      if (!queued) {
         try {
            codec.releaseOutputBuffer(index, false);
         } catch (IllegalStateException e) {
            this.activity.logError(e, new Pair[0]);
            e.printStackTrace();
         }
      }

   }

   /**
    * Each format change clears the encoder info text and records the codec name and format. A null
    * format is logged together with the codec, bitrate and computed size.
    */
   @Override
   public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
      if (this.kind == 1) {
         onAudioOutputFormatChanged(codec, format);
         return;
      }
      CameraActivity activity = this.activity;
      activity.encoderInfoText = "";
      activity.encoderInfoDetail = "";
      activity.codecName = codec.getName();
      activity.videoOutputFormat = format;
      if (format == null) {
         Size size = activity.measureSize(CameraActivity.sizePreset, CameraActivity.sizeAspect, CameraActivity.sizeWidthSetting, CameraActivity.sizeHeightSetting, CameraActivity.sizeScaleSetting, CameraActivity.sizeCropSetting);
         Exception error = new Exception("Video Format is empty");
         activity.logError(error, new Pair[]{new Pair<>("codec", CameraActivity.videoCodec), new Pair<>("bitrate", CameraActivity.videoBitrate), new Pair<>("codecsize", size.getWidth() + "x" + size.getHeight())});
      }

      // The bit-depth check runs only on API 29 and above, with a known mime type and a requested
      // depth above 8. It reads csd-0, and array() is taken from the DisplayUtils.copyToHeap copy,
      // not from csd-0 itself.
      String mime = activity.videoOutputFormat != null ? activity.videoOutputFormat.getString("mime") : null;
      boolean highBitDepth = activity.deviceCaps.isHighBitDepthEnabled();
      int bitDepth = highBitDepth ? activity.deviceCaps.getBitDepth().intValue() : 0;
      if (mime != null && highBitDepth && bitDepth > 8) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk >= 29) {
            ByteBuffer csd = activity.videoOutputFormat.getByteBuffer("csd-0");
            if (csd != null) {
               ByteBuffer buffer = DisplayUtils.copyToHeap(csd);
               // warn when the encoder produces fewer bits per sample than requested
               if (mime.equalsIgnoreCase("video/hevc") && CameraActivity.videoCodec.equals("hevc") || mime.equalsIgnoreCase("video/dolby-vision") && CameraActivity.videoCodec.equals("dolby")) {
                  // Each parser applies only when both the output mime and the chosen codec
                  // setting match. A depth of 0 or less is treated as unknown and gives no
                  // warning.
                  int depth = NativeMuxer.getH265BitDepth(buffer.array());
                  if (depth > 0 && depth < activity.deviceCaps.getBitDepth().intValue()) {
                     activity.showMessage(R.string.error_recording_10_bit, 1);
                  }
               } else if (mime.equalsIgnoreCase("video/avc") && CameraActivity.videoCodec.equals("avc")) {
                  int depth = NativeMuxer.getH264BitDepth(buffer.array());
                  if (depth > 0 && depth < activity.deviceCaps.getBitDepth().intValue()) {
                     activity.showMessage(R.string.error_recording_10_bit, 1);
                  }
               } else if (mime.equalsIgnoreCase("video/av01") && CameraActivity.videoCodec.equals("av1")) {
                  // AV1 needs at least 4 bytes of codec data. The APV branch needs API 36 and at
                  // least 5 bytes, and any Error thrown by its native parser is swallowed.
                  byte[] bytes = buffer.array();
                  if (bytes.length >= 4) {
                     int depth = NativeMuxer.getAV1BitDepth(bytes);
                     if (depth > 0 && depth < activity.deviceCaps.getBitDepth().intValue()) {
                        activity.showMessage(R.string.error_recording_10_bit, 1);
                     }
                  }
               } else if ((!mime.equalsIgnoreCase("video/x-vnd.on2.vp9") || !CameraActivity.videoCodec.equals("vp9")) && sdk >= 36 && mime.equalsIgnoreCase("video/apv") && CameraActivity.videoCodec.equals("apv")) {
                  byte[] bytes = buffer.array();
                  if (bytes.length >= 5) {
                     try {
                        int depth = NativeMuxer.getAPVBitDepth(bytes);
                        activity.deviceCaps.getBitDepth();
                        if (depth > 0 && depth < activity.deviceCaps.getBitDepth().intValue()) {
                           activity.showMessage(R.string.error_recording_10_bit, 1);
                        }
                     } catch (Error e) {
                     }
                  }
               }
            }
         }
      }

      // Every format change starts from the same three color values, so nothing from an earlier
      // format survives when a key is absent.
      CameraActivity.colorRange = 2;
      CameraActivity.colorStandard = 1;
      CameraActivity.colorTransfer = 3;
      MediaFormat outputFormat = activity.videoOutputFormat;
      if (outputFormat != null) {
         // keys missing from the format keep their defaults
         try {
            CameraActivity.colorRange = outputFormat.getInteger("color-range");
         } catch (NullPointerException e) {
         }

         try {
            CameraActivity.colorStandard = activity.videoOutputFormat.getInteger("color-standard");
         } catch (NullPointerException e) {
         }

         try {
            CameraActivity.colorTransfer = activity.videoOutputFormat.getInteger("color-transfer");
         } catch (NullPointerException e) {
         }
      }

      // A transfer value of 1 is turned into 3 when rangeUnset is 0 or the device is below API 28.
      if ((CameraActivity.rangeUnset.equals(0) || Build.VERSION.SDK_INT < 28) && CameraActivity.colorTransfer.equals(1)) {
         CameraActivity.colorTransfer = 3;
      }

      // When colorUnset is 0, the color info is cleared and hidden before the labels are
      // refreshed.
      if (CameraActivity.colorUnset.equals(0)) {
         activity.encoderControls.clearColorInfo();
         activity.encoderControls.setColorInfoVisible(false);
      }

      activity.encoderControls.updateCodecLabel();
      activity.encoderControls.updateColorLabel();
      activity.encoderControls.updateBitDepthLabel();
      activity.encoderControls.updateFormatLabel();
      activity.deviceCaps.refreshFormatInfo();
      // pendingStart is a one-shot flag: it is cleared before startCodec, so a later format change
      // does not start the codec again. Both branches make the same call.
      if (activity.pendingStart) {
         activity.pendingStart = false;
         activity.logDebug("onOutputFormatChanged: pendingAfterFormat -> start codec=" + CameraActivity.videoCodec);
         if (CameraActivity.videoCodec.equals("apv")) {
            activity.startCodec();
         } else {
            activity.startCodec();
         }
      }

   }

   // Audio encoder callback
    public final int[] readCount;
    /**
     * Upper limit on bytes per read, applied together with the capacity of the codec's input
     * buffer.
     */
    public final int maxReadSize;
    public final AudioRecord audioRecord;
    public final ByteBuffer audioBuffer;
    public final int audioMode;
    public final float[] audioLevels;
    public final boolean monitorEnabled;
    /**
     * Only element 0 is used; it becomes true once the start time has been corrected against the
     * native muxer.
     */
    public final boolean[] startTimeAdjusted;
    /**
     * Unrounded length of the last queued buffer in µs: bytes read times durationFactor times
     * timeScale.
     */
    public final double[] exactDurationUs;
    public final double durationFactor;
    public final double timeScale;
    /**
     * Whole-microsecond part of that length, added to the running presentation time.
     */
    public final long[] durationUs;
    /**
     * Whole microseconds taken from the carried fraction for the last buffer, usually 0 or ±1.
     */
    public final int[] roundedRemainder;
    /**
     * speedNumerator/speedDenominator is applied on top of frameRateScale when audio output is
     * retimed with the frame rate.
     */
    public final int speedNumerator;
    public final int speedDenominator;

    /**
     * Audio constructor; it also backs the video constructor. The array fields are shared with
     * whoever passed them, and this class writes only their element 0.
     */
    public MediaCodecCallback(CameraActivity activity, int[] readCount, int maxReadSize, AudioRecord audioRecord, ByteBuffer audioBuffer, int audioMode, float[] audioLevels, boolean monitorEnabled, boolean[] startTimeAdjusted, double[] exactDurationUs, double durationFactor, double timeScale, long[] durationUs, int[] roundedRemainder, int speedNumerator, int speedDenominator) {
        this.activity = activity;
        this.recorder = activity;
        this.kind = 1;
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

    /**
     * Any audio codec error, transient or not, stops the recording.
     */
    public final void onAudioError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        codecException.printStackTrace();
        this.activity.stopRecording();
    }

    /**
     * Has three outcomes. While recording it fills and queues the buffer. After recording has
     * started and then stopped, it stops the AudioRecord and queues an empty end-of-stream buffer
     * (flag 4). If recording never started, the buffer is left unqueued. startTime is read on
     * entry, before any update below.
     */
    public final void onAudioInputBufferAvailable(MediaCodec mediaCodec, int index) {
        long startTime = this.activity.audioStartTimeUs;
        if (this.activity.recording) {
            // The first buffer of a recording sets both the start time and the running
            // presentation time from ClockUtil.nowUs.
            if (startTime == 0) {
                this.activity.audioPresentationTimeUs = this.activity.audioStartTimeUs = ClockUtil.nowUs(this.activity.timeSource);
            }
            // The count is set to -1 first, so a failed getInputBuffer, clear or read leads to an
            // empty buffer being queued rather than stale data.
            this.readCount[0] = -1;
            ByteBuffer inputBuffer = null;
            try {
                inputBuffer = mediaCodec.getInputBuffer(index);
                ((Buffer) inputBuffer).clear();
                // Samples go into audioBuffer first, at most min(maxReadSize, capacity) bytes, and
                // copyAudio later moves them into the codec's buffer.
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
                    // The one-time correction happens on the first non-empty read after a native
                    // muxer handle exists. Long.MIN_VALUE from computeAudioStartTime means no
                    // estimate, and the clock start is kept. Both times are reset, so this buffer
                    // is queued at the corrected start.
                    if (!this.startTimeAdjusted[0] && this.activity.nativeMuxerHandle != 0) {
                        this.startTimeAdjusted[0] = true;
                        long start = this.activity.audioStartTimeUs;
                        long adjusted = this.activity.computeAudioStartTime(this.audioRecord, start, this.readCount[0]);
                        if (adjusted != Long.MIN_VALUE) {
                            start = adjusted;
                        }
                        this.activity.audioStartTimeUs = start;
                        this.activity.audioPresentationTimeUs = start;
                    }
                    // Queued at the current running time; the time is advanced only after a
                    // successful queue.
                    mediaCodec.queueInputBuffer(index, 0, this.readCount[0], this.activity.audioPresentationTimeUs, 0);
                    // Advance the timestamp by the whole part and carry the fractional rest to the next buffer
                    long wholeUs = this.durationUs[0] = (long) Math.floor(this.exactDurationUs[0] = this.readCount[0] * this.durationFactor * this.timeScale);
                    // The float remainder collects fractions until rounding yields a whole
                    // microsecond. For 21,333.333 µs per buffer, the rounded parts are 0, 1 and 0
                    // across three buffers, the remainder goes 0.333, -0.333, 0, and the total is
                    // exactly 64,000 µs.
                    double remainder = this.activity.timeRemainder;
                    int rounded = Math.round(this.activity.timeRemainder = (float) (this.exactDurationUs[0] - wholeUs + remainder));
                    this.roundedRemainder[0] = rounded;
                    this.activity.timeRemainder -= (float) rounded;
                    this.activity.audioPresentationTimeUs = this.durationUs[0] + rounded + this.activity.audioPresentationTimeUs;
                } catch (Exception e2) {
                    Throwable th2 = e2;
                    this.activity.logException(th2, new Pair[0]);
                    th2.printStackTrace();
                }
            } else {
                try {
                    // A read of zero or less still returns the slot to the codec as an empty
                    // buffer at the unchanged time.
                    mediaCodec.queueInputBuffer(index, 0, 0, this.activity.audioPresentationTimeUs, 0);
                } catch (Exception e) {
                    this.activity.logException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        } else if (startTime > 0) {
            this.activity.stopAudioRecord(this.audioRecord);
            mediaCodec.queueInputBuffer(index, 0, 0, this.activity.audioPresentationTimeUs, 4);
        }
    }

    /**
     * A buffer flagged exactly end of stream posts BufferReleaseTask to encoderHandler, or does
     * nothing when the handler is null, and returns without calling releaseOutputBuffer here. A
     * buffer flagged exactly codec config is not written but is released below.
     */
    public final void onAudioOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        String str;
        StringBuilder sb;
        int flags = bufferInfo.flags;
        if (flags != 2) {
            if (flags == 4) {
                Handler handler = this.activity.encoderHandler;
                if (handler != null) {
                    handler.post(new BufferReleaseTask(this, (byte) 0));
                    return;
                }
                return;
            }
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
            if (outputBuffer == null) {
                ServiceFactory.throwRuntime("encoderOutputBuffer was null");
                return;
            }
            // Writing needs data, a muxer and no earlier audio failure. The pts must also be
            // strictly above the last raw pts written, so repeated or backward frames are only
            // released. lastAudioPtsUs keeps the encoder's pts from before retiming.
            if (bufferInfo.size > 0 && (this.activity.javaMuxer != null || this.activity.nativeMuxerHandle != 0) && !this.activity.audioBufferFailed) {
                long pts = bufferInfo.presentationTimeUs;
                if (pts > this.activity.lastAudioPtsUs) {
                    this.activity.lastAudioPtsUs = pts;
                    long adjusted;
                    // With frame-rate scaling, start 1,000,000, pts 1,100,000, scale 0.5 and speed
                    // 1/1 give 100,000 × 0.5 + 500,000 = 550,000. Otherwise only the offset is
                    // stretched, so a stretch of 2 gives 1,200,000.
                    if (this.activity.scaleWithFrameRate) {
                        double start = this.activity.audioStartTimeUs;
                        double scale = this.activity.frameRateScale;
                        adjusted = Math.round((pts - start) * scale * this.speedNumerator / this.speedDenominator + start * scale);
                    } else {
                        adjusted = Math.round(((double) pts - this.activity.audioStartTimeUs) * this.activity.timeStretch) + this.activity.audioStartTimeUs;
                    }
                    bufferInfo.presentationTimeUs = adjusted;
                    ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                    ((Buffer) outputBuffer).position(bufferInfo.offset);
                    int result;
                    // Chooses the native muxer when a handle exists, otherwise the Java writer; 1
                    // means stored.
                    if (this.activity.nativeMuxerHandle != 0) {
                        result = NativeMuxer.bufferAudioFrame(this.activity.nativeMuxerHandle, outputBuffer, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    } else {
                        result = this.activity.javaMuxer.queueChunk(outputBuffer, bufferInfo);
                    }
                    if (result == 1) {
                        this.activity.audioBytesWritten += bufferInfo.size;
                        this.activity.audioFramesWritten++;
                    } else {
                        // audioBufferFailed blocks all later audio writes through the check above.
                        // The report lists the audio buffer in K first and then the video buffer
                        // in M: code 11 names the first audio buffer, 12 the second, and any other
                        // code both.
                        this.activity.audioBufferFailed = true;
                        int seconds = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getSeconds(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.getSeconds());
                        long audioBufferSize = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferSize(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.getChunkCapacity());
                        long bufferSize = (this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferSize(this.activity.nativeMuxerHandle) : this.activity.javaMuxer.getBufferCapacity());
                        switch (result) {
                            case 11:
                                sb = MathUtils.prefixedBuilder("1st A-Buffer: ", "s,", seconds);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getChunkPosition(1)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(NumberUtil.scaledRoundTwice((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getBufferPosition(1)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                            case 12:
                                sb = MathUtils.prefixedBuilder("2nd A-Buffer: ", "s,", seconds);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getChunkPosition(2)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(NumberUtil.scaledRoundTwice((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getBufferPosition(2)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                            default:
                                sb = MathUtils.prefixedBuilder("Both A-Buffers: ", "s,", seconds);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths(audioBufferSize, 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getChunkPosition(1)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(MathUtils.scaleToTenths((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getAudioBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getChunkPosition(2)), 1024.0f, 10.0f), 10.0f, "K,", sb);
                                NumberUtil.appendDivided(NumberUtil.scaledRoundTwice(bufferSize, 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                NumberUtil.appendDivided(NumberUtil.scaledRoundTwice((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 1) : this.activity.javaMuxer.getBufferPosition(1)), 1024.0f, 1024.0f, 10.0f), 10.0f, "M,", sb);
                                str = sb.append(NumberUtil.scaledRoundTwice((this.activity.nativeMuxerHandle != 0 ? NativeMuxer.getBufferPosition(this.activity.nativeMuxerHandle, 2) : this.activity.javaMuxer.getBufferPosition(2)), 1024.0f, 1024.0f, 10.0f) / 10.0f).append("M").toString();
                                break;
                        }
                        this.activity.showError(1, str);
                        Log.e("MainFragment", "Error in Audio Buffer: " + str);
                        this.activity.stopRecording();
                    }
                }
            }
        }
        // Reached by every path except end of stream, including config, empty, rejected and failed
        // buffers.
        try {
            mediaCodec.releaseOutputBuffer(index, false);
        } catch (IllegalStateException e3) {
            this.activity.logException(e3, new Pair[0]);
            e3.printStackTrace();
        }
    }

    /**
     * Stores the format read from the codec, then gives it to the muxer at muxerIndex. A custom
     * muxer receives it as message 6 on its handler; otherwise the track is added to the
     * MediaMuxer when one exists. audioTrackAdded is set even when that MediaMuxer is null, and
     * then startMuxerIfReady is called.
     */
    public final void onAudioOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.activity.encoderInfo = "";
        this.activity.audioOutputFormat = mediaCodec.getOutputFormat();
        try {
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
                if (muxer != null) {
                    writer.audioTrack = muxer.addTrack(format);
                }
            }
            this.activity.audioTrackAdded = Boolean.TRUE;
            this.activity.startMuxerIfReady();
        } catch (Exception e) {
            Throwable th = e;
            this.activity.logException(th, new Pair[0]);
            th.printStackTrace();
        }
    }
}
