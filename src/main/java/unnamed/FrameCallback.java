/*
 * Moves encoded samples from one filled half of the activity's InterleaveBuffer into the current
 * MP4 writer. Video samples come first, then audio chunks. Each is read into one shared BufferInfo
 * and written as a view of the stored buffer.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Runs on the frame handler once the encoder has filled one of the two interleave buffers: it
 * drains that buffer, and the audio chunks stored beside it, into the recording's MP4 writer (at
 * muxerIndex), while the encoders fill the others.
 */
public final class FrameCallback implements Runnable {
    public final MediaCodecCallback callback;
    public final int bufferIndex;
    public final byte kind;

    public FrameCallback(MediaCodecCallback callback, int bufferIndex, byte kind) {
        this.callback = callback;
        this.bufferIndex = bufferIndex;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraActivity activity = this.callback.activity;
        InterleaveBuffer buffer = (InterleaveBuffer) activity.muxWriter;
        // A null muxWriter means no recording is running, so nothing is drained.
        if (buffer == null) {
            return;
        }
        ByteBuffer data = this.bufferIndex == 0 ? buffer.buffer0 : buffer.buffer1;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        SampleMetadata metadata = new SampleMetadata();
        // readSample clears the buffer once it is drained, so the encoder may fill it again.
        while (buffer.readSample(info, this.bufferIndex, metadata)) {
            // The writer is looked up at activity.muxerIndex for every sample, so a change of
            // index takes effect between samples.
            Mp4MuxerWriter writer = (Mp4MuxerWriter) activity.mediaMuxers.get(activity.muxerIndex);
            if (writer.muxer == null) {
                // With no muxer open, the sample has already been read, so it is dropped.
                continue;
            }
            // A duplicate shares the bytes but not the position and limit, so the stored buffer's
            // own markers stay untouched.
            ByteBuffer sample = data.duplicate();
            // Limit is set before position because a position beyond the current limit would
            // throw.
            sample.limit(info.offset + info.size);
            sample.position(info.offset);
            writer.muxer.writeSampleData(writer.videoTrack, sample, info);
        }
        // The audio chunks stored while this buffer filled go to the writer's audio track.
        ByteBuffer chunks = this.bufferIndex == 0 ? buffer.chunkBuffer0 : buffer.chunkBuffer1;
        while (buffer.readChunk(info, this.bufferIndex)) {
            Mp4MuxerWriter writer = (Mp4MuxerWriter) activity.mediaMuxers.get(activity.muxerIndex);
            // Audio is dropped when the writer has no muxer or no audio track.
            if (writer.muxer == null || writer.audioTrack < 0) {
                continue;
            }
            ByteBuffer chunk = chunks.duplicate();
            chunk.limit(info.offset + info.size);
            chunk.position(info.offset);
            writer.muxer.writeSampleData(writer.audioTrack, chunk, info);
        }
    }
}
