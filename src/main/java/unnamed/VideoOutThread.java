/*
 * Drains encoded buffers from a MediaCodec on its own thread and writes them to the export
 * session's muxer, collecting stream statistics in volatile fields for other threads. The first
 * format change configures the video track and then opens the audio listener and gyro sync; a
 * frame arriving before that sets an error. Each frame's PTS is mapped through the native handle
 * to mark writtenFrames and count drops, and key frames are patched with HDR metadata once csd-0
 * has been rewritten. Failures are stored in error rather than thrown.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONArray;

/**
 * Поток вывода видео: забирает готовые кадры из кодера и пишет их
 * в контейнер через muxer(), попутно собирая статистику потока.
 */
public final class VideoOutThread extends Thread {
  public final MediaCodec codec;
  public final ExportSession output;
  public final EncodeParams trackFormat;
  public final long nativeHandle;
  public final int maxBitDepth;
  public final AudioExportTrack listener;
  public final GyroExtractor sync;
  /**
   * One flag per native output index, capped at 16,777,216; it is set before the write, and
   * collectMissingFrames reads it.
   */
  public final boolean[] writtenFrames;

  /**
   * Checked once per loop pass, so after another thread sets it the loop ends within about one 10
   * ms dequeue wait.
   */
  public volatile boolean stopped;
  /**
   * Every assignment is guarded by a null check, so this keeps the first failure only.
   */
  public volatile Exception error;
  public volatile MediaFormat outputFormat;
  /**
   * Stays -1 until detectBitDepth parses a positive depth; after that, parsing stops.
   */
  public volatile int bitDepth = -1;
  public volatile int maxFrameSize;
  public volatile int maxKeyFrameSize;
  public volatile int profileIdc = -1;
  public volatile int mismatchBits;
  public volatile long frameCount;
  public volatile long keyFrameCount;
  public volatile long totalBytes;
  public volatile long droppedCount;
  /**
   * Touched only by this thread, and it only grows, holding the highest PTS seen so far.
   */
  public long lastPts = Long.MIN_VALUE;
  public volatile long outOfOrderCount;
  public volatile int rewriteCount;
  public volatile boolean rewritten;
  public volatile String rewriteLog;
  public volatile CodecProfileLevelInfo streamInfo;
  /**
   * Starts at MAX_VALUE so the first buffer sets it; it keeps that value if no buffer ever
   * arrives.
   */
  public volatile int minBufferCapacity = Integer.MAX_VALUE;
  public volatile int maxBufferCapacity;
  public volatile int emptyFrameCount;
  public volatile int combinedFlags;
  /**
   * {primaries, transfer, primaries} for HEVC when both codes map, otherwise null, which disables
   * every rewrite.
   */
  public final int[] csdMapping;

  public VideoOutThread(
          MediaCodec codec,
          ExportSession output,
          EncodeParams trackFormat,
          long nativeHandle,
          int maxBitDepth,
          AudioExportTrack listener,
          GyroExtractor sync) {
    super("rp-video-out");
    this.codec = codec;
    this.output = output;
    this.trackFormat = trackFormat;
    this.nativeHandle = nativeHandle;
    this.maxBitDepth = maxBitDepth;
    this.listener = listener;
    this.sync = sync;
    int[] mapping = null;
    if ("video/hevc".equals(trackFormat.mime)) {
      // коды MediaFormat -> коды VUI HEVC: BT.2020 -> 9, BT.709 -> 1;
      // HLG -> 18, PQ -> 16, SDR -> 1; матрица берётся как у первичных
      int primaries;
      if (trackFormat.colorStandard == 6) {
        primaries = 9;
      } else if (trackFormat.colorStandard == 1) {
        primaries = 1;
      } else {
        primaries = -1;
      }
      int transfer;
      if (trackFormat.colorTransfer == 7) {
        transfer = 18;
      } else if (trackFormat.colorTransfer == 6) {
        transfer = 16;
      } else if (trackFormat.colorTransfer == 3) {
        transfer = 1;
      } else {
        transfer = -1;
      }
      // Example: colorStandard 6 with colorTransfer 7 gives {9, 18, 9}, while an unmapped transfer
      // leaves the mapping null.
      if (primaries >= 0 && transfer >= 0) {
        mapping = new int[] {primaries, transfer, primaries};
      }
    }
    csdMapping = mapping;
    // A negative slot count gives an empty array and a huge one is capped; for example, 300 slots
    // give 300 flags.
    writtenFrames = new boolean[(int) Math.max(0L, Math.min(trackFormat.slots, 16_777_216L))];
    if (RawVideoExport.DEBUG_LOCAL_FILE) {
    }
  }

  @Override
  public final void run() {
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    boolean headerWritten = false;
    try {
      while (!stopped) {
        // The timeout is in microseconds, so each wait lasts at most 10 ms.
        int index = codec.dequeueOutputBuffer(info, 10_000L);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) continue;
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          outputFormat = codec.getOutputFormat();
          ByteBuffer csd =
                  outputFormat.containsKey("csd-0") ? outputFormat.getByteBuffer("csd-0") : null;
          detectBitDepth(csd);
          if (csd != null && streamInfo == null) {
            streamInfo = VideoBitstreamUtil.parseStream(trackFormat.mime, csd);
          }
          // csd-0 is patched before the track is configured, so the muxer receives the rewritten
          // header.
          rewriteCsd(outputFormat);
          // A later format change, or one after an error, only refreshes the format, the bit depth
          // and the csd; the track is configured once.
          if (error != null || headerWritten) continue;
          try {
            try {
              output.muxer().configureVideoTrack(outputFormat, trackFormat);
            } catch (IOException e) {
              // The error is reported and then rethrown, so the catch below also stores it in
              // error and the header stays unwritten.
              output.reportError(e);
              throw e;
            }
            listener.open(output);
            sync.openSession(output);
            headerWritten = true;
          } catch (IOException | RuntimeException e) {
            error = e;
          }
          continue;
        }
        // Other negative status codes carry no buffer, so nothing is released.
        if (index < 0) continue;
        ByteBuffer buffer = codec.getOutputBuffer(index);
        // Codec-config в контейнер не пишем — формат уже дал csd-0.
        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        if (buffer != null) {
          int cap = buffer.capacity();
          if (cap < minBufferCapacity) minBufferCapacity = cap;
          if (cap > maxBufferCapacity) maxBufferCapacity = cap;
        }
        combinedFlags |= info.flags;
        if (info.size == 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
          emptyFrameCount++;
        }
        // Config buffers are not written, but they still feed bit-depth detection and stream
        // parsing when the format gave no csd.
        if (config && buffer != null && info.size > 0) {
          ByteBuffer cfg = buffer.duplicate();
          ((Buffer) cfg).position(info.offset).limit(info.offset + info.size);
          detectBitDepth(cfg.slice());
          if (streamInfo == null) {
            streamInfo = VideoBitstreamUtil.parseStream(trackFormat.mime, cfg.slice());
          }
        }
        // Once error is set, later frames are only released, never written.
        if (!config && info.size > 0 && buffer != null && error == null) {
          if (!headerWritten) {
            error = new IOException("кадр кодера раньше формата");
          } else {
            try {
              boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
              long outPts = info.presentationTimeUs;
              long mapped = RawVideoExport.nativeOutIndex(nativeHandle, outPts);
              // A frame counts as dropped when the native side has no index for its PTS, or that
              // index maps back to a different PTS; it is still written.
              if (mapped < 0 || outPts != RawVideoExport.nativePts(nativeHandle, mapped)) {
                droppedCount++;
              }
              if (mapped >= 0 && mapped < writtenFrames.length) {
                writtenFrames[(int) mapped] = true;
              }
              if (info.size > maxFrameSize) maxFrameSize = info.size;
              if (key && info.size > maxKeyFrameSize) maxKeyFrameSize = info.size;
              // An earlier PTS is counted but does not lower lastPts.
              if (outPts < lastPts) outOfOrderCount++;
              else lastPts = outPts;
              int offset = info.offset;
              int size = info.size;
              // rewritten is only set when csdMapping is non-null, so indexing it here is safe. A
              // null result from the insert keeps the original buffer and bounds.
              if (rewritten && key) {
                ByteBuffer dup = buffer.duplicate();
                ((Buffer) dup).position(info.offset).limit(info.offset + info.size);
                ByteBuffer whole = dup.duplicate();
                byte[] data = new byte[whole.remaining()];
                whole.get(data);
                byte[] patched =
                        VideoBitstreamUtil.insertHdrMetadata(
                                data,
                                csdMapping[0],
                                csdMapping[1],
                                csdMapping[2],
                                null);
                if (patched != null) {
                  buffer = ByteBuffer.wrap(patched);
                  offset = 0;
                  size = patched.length;
                  rewriteCount++;
                }
              }
              try {
                output.muxer().writeVideoFrame(buffer, offset, size, outPts, key);
              } catch (IOException e) {
                output.reportError(e);
                throw e;
              }
              frameCount++;
              // Adds the encoder's size, not the patched length.
              totalBytes += info.size;
              if (key) keyFrameCount++;
              {
                // After the increment, frameCount is the next index. For example, after the third
                // frame, index 3 is queried, and its microseconds are divided by 1,000,000 to give
                // seconds for the audio writer.
                long outUs = RawVideoExport.nativePts(nativeHandle, frameCount);
                listener.writeUntil(outUs / 1_000_000.0, output);
              }
              // The sync receives the zero-based index of the frame just written.
              sync.feedFrame(frameCount - 1);
            } catch (IOException | RuntimeException e) {
              error = e;
            }
          }
        }
        // Every dequeued buffer is returned to the codec, even on error, or the codec runs out of
        // output buffers.
        codec.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          // Audio and sync are finished only on a clean end of stream with the header written.
          if (!headerWritten || error != null || stopped) return;
          try {
            listener.finish(output);
          } catch (IOException | RuntimeException e) {
            error = e;
          }
          if (error == null) sync.finish(output, frameCount);
          return;
        }
      }
    } catch (RuntimeException e) {
      // An exception after a stop is not recorded as an error.
      if (!stopped && error == null) error = e;
    }
  }

  /**
   * Fills profileIdc and bitDepth from HEVC SPS data or an AV1 config record. It returns at once
   * once a depth is known.
   */
  public final void detectBitDepth(ByteBuffer csd) {
    if (bitDepth > 0 || csd == null || trackFormat.mime == null) return;
    int[] parsed = null;
    // The duplicate leaves the caller's buffer position untouched.
    ByteBuffer part = csd.duplicate();
    byte[] data = new byte[part.remaining()];
    part.get(data);
    try {
      if ("video/hevc".equals(trackFormat.mime)) {
        parsed = VideoBitstreamUtil.parseHevcSpsInfo(data);
      } else if ("video/av01".equals(trackFormat.mime)
              && data.length >= 4
              && (data[0] & 0xFF) == 0x81) {
        // AV1CodecConfigurationRecord: marker+version, затем байт с
        // seq_profile (3b), seq_level_idx (5b), дальше high_bitdepth
        // (b6) и twelve_bit (b5) – честная битность потока, без SPS
        int seq = (data[1] & 0xFF) >> 5;
        boolean high = (data[2] & 0x40) != 0;
        boolean twelve = (data[2] & 0x20) != 0;
        // Examples: third byte 0x60 gives 12, 0x40 gives 10 and 0x00 gives 8; a second byte of
        // 0x21 gives seq 1.
        int depth = !high ? 8 : twelve ? 12 : 10;
        parsed = new int[] {seq, depth};
      }
    } catch (RuntimeException ignored) {
      parsed = null;
    }
    if (parsed != null) {
      profileIdc = parsed[0];
      bitDepth = parsed[1];
      // A mismatch with the requested depth sets error, which stops further frame writes, and logs
      // a warning.
      if (maxBitDepth > 0 && bitDepth != maxBitDepth) {
        mismatchBits = bitDepth;
        if (error == null) {
          error = new IOException("кодер пишет " + bitDepth + " бит, заказано " + maxBitDepth);
        }
        Log.w(
                "RawVideoExport",
                "SPS: " + bitDepth + " бит (profile_idc " + profileIdc + "), заказано " + maxBitDepth);
      }
    }
  }

  /** Переписывает csd-0 под заказанную тройку csdMapping; итог — в rewriteLog. */
  public final void rewriteCsd(MediaFormat format) {
    if (csdMapping == null || !format.containsKey("csd-0")) return;
    ByteBuffer original = format.getByteBuffer("csd-0").duplicate();
    byte[] data = new byte[original.remaining()];
    original.get(data);
    // The insert fills this with the incoming triple; a negative first element means none was
    // reported.
    int[] inTriple = new int[3];
    byte[] patched =
            VideoBitstreamUtil.insertHdrMetadata(
                    data,
                    csdMapping[0],
                    csdMapping[1],
                    csdMapping[2],
                    inTriple);
    String incoming =
            inTriple[0] < 0 ? "нет" : inTriple[0] + "/" + inTriple[1] + "/" + inTriple[2];
    // Without a patch, rewritten stays false and key frames are written unchanged.
    if (patched == null) {
      rewriteLog = incoming;
      return;
    }
    format.setByteBuffer("csd-0", ByteBuffer.wrap(patched));
    rewritten = true;
    rewriteLog = incoming + " -> " + csdMapping[0] + "/" + csdMapping[1] + "/" + csdMapping[2];
  }

  /**
   * Lists up to limit indexes, in order, among the first min(maxFrames, length) flags that were
   * never set. For example, flags [T, F, T, F] with limit 1 give [1].
   */
  public final JSONArray collectMissingFrames(int limit, long maxFrames) {
    JSONArray missing = new JSONArray();
    int checked = (int) Math.min(maxFrames, writtenFrames.length);
    for (int i = 0; i < checked && missing.length() < limit; i++) {
      if (!writtenFrames[i]) missing.put(i);
    }
    return missing;
  }
}
