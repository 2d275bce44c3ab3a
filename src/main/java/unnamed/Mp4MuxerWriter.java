/*
 * Holds a MediaMuxer together with its output target, the track indexes the muxer hands back, and
 * counters about written samples. addVideoTrack and addAudioTrack register formats with the muxer
 * and remember the returned index. addSampleDelta keeps a running total and a smoothed average of
 * sample spacing. recordVideoTime counts video frames and notes whether their timestamps vary.
 */
package unnamed;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

// MediaMuxer 封装写入器，记录轨道索引、采样时延和时间戳统计。
public final class Mp4MuxerWriter {
    public MediaMuxer muxer;
    public final Uri outputUri;
    public final String outputPath;
    /**
     * Track indexes stay -1 until the matching add method runs with a non-null muxer, and the
     * added flags mirror that.
     */
    public int videoTrack = -1;
    public int trackCount = -1;
    public int audioTrack = -1;
    public long totalDelta = 0L;
    public long firstSample = 0L;
    public long lastSample = 0L;
    public long sampleSpan = 0L;
    public long sampleCount = 0L;
    public long lastDelta = 0L;
    public long averageDelta = 0L;
    public boolean videoTrackAdded = false;
    public boolean audioTrackAdded = false;
    public boolean stopped = false;
    public long videoFrameCount = 0L;
    public long firstVideoTime = 0L;
    public long lastVideoTime = 0L;
    public boolean videoTimeGap = false;
    public boolean audioEnabled = true;
    public int pendingTrack = -1;
    public int writeState = 0;
    public int flushState = 0;
    public EncoderHandle encoder;

    // 构造函数 ***********************************************************************

    public Mp4MuxerWriter(MediaMuxer muxer, Uri outputUri, String outputPath) {
        this.muxer = muxer;
        this.outputUri = outputUri;
        this.outputPath = outputPath;
    }

    // 成员方法（公共） ***********************************************************************

    // 添加视频轨
    public final void addVideoTrack(MediaFormat format) {
        // With no muxer the call does nothing, leaving the index at -1 and the flag false.
        if (this.muxer != null) {
            int track = this.muxer.addTrack(format);
            this.videoTrack = track;
            this.videoTrackAdded = true;
        }
    }

    // 添加音频轨
    public final void addAudioTrack(MediaFormat format) {
        if (this.muxer != null) {
            int track = this.muxer.addTrack(format);
            this.audioTrack = track;
            this.audioTrackAdded = true;
        }
    }

    // 累计采样时延
    public final void addSampleDelta(long delta) {
        // averageDelta is a pairwise running average, not a true mean. A non-positive average is
        // replaced by the next delta, and later positive deltas are halved in. Example: 40 gives
        // 40, then 20 gives 30, then 10 gives 20. A delta of 0 keeps 20 but is still added to
        // totalDelta.
        if (this.averageDelta <= 0) {
            this.averageDelta = delta;
        } else if (delta > 0) {
            this.averageDelta = ((this.averageDelta + delta) / 2);
        }

        this.totalDelta += delta;
    }

    // 记录视频帧的时间戳
    public final void recordVideoTime(long timestampUs) {
        // videoTimeGap turns true once any later timestamp differs from the first one, and it
        // never turns back. Example: 1000 then 1000 keeps it false; 1000 then 34333 sets it.
        if (this.videoFrameCount == 0L) {
            this.firstVideoTime = timestampUs;
        } else if (timestampUs != this.firstVideoTime) {
            this.videoTimeGap = true;
        }

        this.lastVideoTime = timestampUs;
        this.videoFrameCount++;
    }
}
